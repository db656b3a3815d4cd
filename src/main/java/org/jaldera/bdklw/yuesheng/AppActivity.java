/*
 * Hosts the Cocos2d-x game and connects it to Google Play Billing, the APK expansion (OBB)
 * downloader, runtime permissions, an immersive full-screen view and the platform SDK, whose hooks
 * are called from the lifecycle callbacks. Static entry points post messages to the static
 * handler, which acts on the activity stored in instance, so onCreate must have run first. A
 * purchase goes from ReqPay to launchBilling, the Play purchase flow, onPurchasesUpdated and
 * NotifyPurchase, which calls Lua PaySuccess; ConfirmPurchase then consumes the token. An OBB
 * download goes from NeedDownloadOBB to a prompt, DownloadOBB, a storage permission request if
 * needed, then the downloader service callbacks.
 */
package org.jaldera.bdklw.yuesheng;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import cn.mibetia.supersdk.open.SuperPlatform;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.jaldera.bdklw.yuesheng.obb.ObbDownloadService;
import org.jaldera.bdklw.yuesheng.util.PermissionUtil;
import org.jaldera.bdklw.yuesheng.util.SdkUtil;

/**
 * Registers itself as listener for billing setup and purchase updates in initBilling, and receives
 * downloader client callbacks through the stub created in DownloadOBB.
 */
public class AppActivity extends Cocos2dxActivity implements
        BillingClientStateListener, PurchasesUpdatedListener,
        IDownloaderClient {
    /**
     * Log tag shared by the activity and the static handler's consume callback.
     */
    public static String TAG = "AppActivity_11";
    /**
     * Assigned in onCreate. The static handler, the dialogs and the callbacks all dereference it,
     * so a message handled before onCreate would throw a NullPointerException.
     */
    public static AppActivity instance;
    public SdkUtil sdkUtil;
    /**
     * Stored by onCreateView so hideSystemUI, focus handling and pause handling can reach the GL
     * view; it stays null until then.
     */
    private Cocos2dxGLSurfaceView glSurfaceView;
    private boolean showSplashed = false;
    public StateObervable Obervable;
    public ChangeAccountObserver changeAccountObserver;
    public static int G_VERSION = 1;

    //google pay
    private BillingClient billingClient;

    /**
     * Dispatches on message.what. Returning false lets the default Handler.handleMessage run as
     * well, and that method does nothing. Codes without a case, such as SDK就绪, are ignored.
     */
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Asks before downloading. Yes calls DownloadOBB, which still checks
                // needDownloadOBB and whether the file exists; no only closes the dialog.
                case MessageCode.OBB下载提示:
                    new AlertDialog.Builder(instance)
                            .setTitle("Tip")
                            .setMessage("Need to download obb file")
                            .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    instance.DownloadOBB();
                                }
                            })
                            .setNegativeButton("no", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                    break;
                // Stores the SKU first, because launchBilling and a later auto-relaunch after
                // consumption both read it. If setup has not reported OK, a dialog offers
                // Reconnect, which rebuilds the billing client instead of buying.
                case MessageCode.请求支付:
                    instance.skuId = (String) message.obj;
                    if (instance.SkuReady) {
                        instance.launchBilling();
                    } else {
                        new AlertDialog.Builder(instance)
                                .setTitle("Tip")
                                .setMessage("Can not connect to google billing")
                                .setPositiveButton("reconnect", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        instance.initBilling();
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create()
                                .show();
                    }

                    break;
                // Consumes the token the game confirmed. Consuming an in-app item is what allows
                // the same item to be bought again.
                case MessageCode.谷歌确认消费:
                    String purchaseToken = (String) message.obj;
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchaseToken)
                                    .build();

                    instance.billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG, "消耗成功");
                                //告诉游戏自动支付下一个
                                if(instance.AutoNextLaunch){
                                    // Relaunches billing for the stored skuId only when a confirm
                                    // in the already-owned dialog has set AutoNextLaunch.
                                    instance.launchBilling();
                                }

                            } else {
                                Log.d(TAG, "消耗失败");
                            }
                            // Cleared after every consume response, success or not, so one confirm
                            // triggers at most one relaunch.
                            instance.AutoNextLaunch = false;
                        }
                    });
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Native code picks the orientation, and the activity is locked to sensor-driven landscape
        // or portrait.
        if (nativeIsLandScape()) {
            //横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        //检测wifi
        if (nativeIsDebug()) {
            // Runs in debug builds only: keeps the screen on and, if no Wi-Fi or Ethernet network
            // is active, offers to open Wi-Fi settings. OK then finishes the activity and kills
            // the process; Cancel lets startup continue.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        AppActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(true);
                builder.show();
            }
        }

        // The observable and its observer must exist before the first focus change or pause, since
        // both of those call Obervable.setViewState.
        Obervable = new StateObervable();
        changeAccountObserver = new ChangeAccountObserver(instance);
        Obervable.addObserver(changeAccountObserver);
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onCreate(instance);

        // Casts the application to GameAppliction, so the manifest must declare that class or this
        // throws ClassCastException.
        sdkUtil = new SdkUtil(this,(GameAppliction) instance.getApplication());
        instance.sdkUtil.sdk_init();
        initBilling();
    }

    // DO OR NOT REMOVE THIS CODE!
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true only when the active network is Wi-Fi or Ethernet. Mobile data or no network
     * gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            List<Integer> networkTypes = new ArrayList<Integer>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);

            // Reads TYPE_ETHERNET by reflection. If the field is absent, it is skipped and only
            // Wi-Fi counts.
            try {
                Field field = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                networkTypes.add(field.getInt(null));
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            if (ni != null && networkTypes.contains(ni.getType()))
                return true;
        }

        return false;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Assigns the field before adding the listener and calling hideSystemUI, because
        // hideSystemUI returns early while the field is null.
        glSurfaceView = super.onCreateView();
        // Re-applies the immersive flags on every layout pass, so system bars are hidden again
        // after any layout change.
        this.glSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(//防止窗口大小改变导致黑屏
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        instance.hideSystemUI();//隐藏虚拟按键 （页面发生布局、视图树状态改变调用）
                    }
                });
        hideSystemUI();
        Log.i(TAG, "onCreateView1111");
        return glSurfaceView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) { // 窗口得到焦点, 可交互
            hideSystemUI();//隐藏虚拟按键 （获得焦点时、从不可见到可见时调用）
        }
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);

        Log.i(TAG, "onWindowFocusChanged1111");
        if (hasFocus) {
            // Resumes GL rendering and reports the view as visible. That notification lets
            // ChangeAccountObserver deliver any pending account-switch notice.
            if (glSurfaceView != null) {
                glSurfaceView.onResume();
            }
            Obervable.setViewState(true);
        }
    }

    /**
     * Sets immersive-sticky full-screen flags on the GL view. It does nothing before onCreateView
     * has stored the view.
     */
    private void hideSystemUI() {
        if (glSurfaceView == null)
            return;
        int uiflag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 保持整个View稳定，及时内容区域发生变化，比如获取虚拟导航栏和状态栏，都会影响内容区域。
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 能够让内容区域不受虚拟导航栏影响。避免和
                //android.R.attr#windowTranslucentNavigation
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 能够让内容区域不受顶部状态栏影响。避免和
                //android.R.attr#windowtranslucentStatus
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // SYSTEM_UI_FLAG_HIDE_NAVIGATION 能够隐藏虚拟导航栏，为了方便用户操作，如果用户操作这个区域，导航
                // 栏会以淡入淡出的方式再次出现，出现以后一定时间之后会自动隐藏。
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 同上。 区别在于用户触摸带来的显示恢复时，
                // 状态栏会一直显示，除非游戏场景调用来恢复状态栏。
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        glSurfaceView.setSystemUiVisibility(uiflag);
    }

    //--------------goole pay
    private void initBilling() {
        // Ends the previous client's connection, builds a fresh client with this activity as the
        // purchase listener, then starts connecting; onBillingSetupFinished sets SkuReady on OK.
        // Pending purchases are enabled, so purchases can arrive in states other than PURCHASED,
        // and onPurchasesUpdated skips those.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(this);
    }

    /**
     * Reports only items in the PURCHASED state to Lua. Items in pending or other states are
     * logged and left alone.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
            for (Purchase purchase : purchases){
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG, "onPurchasesUpdated purchaseState:" + purchase.getPurchaseState());
                    continue;
                }
                Log.d(TAG, "用户购买成功:" +purchase.toString());
                NotifyPurchase(purchase.getSku() ,purchase.getPackageName(),purchase.getPurchaseToken());

            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Log.d(TAG, "用户取消购买");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // When the item is already owned, lists the owned in-app purchases synchronously and
            // shows one confirm dialog for each purchased item, labelled with its order ID.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases_list = purchasesResult.getPurchasesList();
            for (final Purchase pendingPurchase : purchases_list){
                if (pendingPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG, "queryPurchases purchaseState:" + pendingPurchase.getPurchaseState());
                    continue;
                }
                // Confirm sets AutoNextLaunch and resends the purchase to Lua. Once the game
                // confirms it and consumption succeeds, billing for skuId starts again. Cancel
                // only closes the dialog.
                new AlertDialog.Builder(AppActivity.instance)
                        .setTitle("Tip")
                        .setMessage("Please confirm your purchase before\n" + pendingPurchase.getOrderId())
                        .setPositiveButton("confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //需要自动支付下一个
                                AppActivity.this.AutoNextLaunch = true;
                                NotifyPurchase(pendingPurchase.getSku() ,pendingPurchase.getPackageName(),pendingPurchase.getPurchaseToken());
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }

        }else {
            Log.d(TAG, "onPurchasesUpdated :" + billingResult.getResponseCode());
            Log.d(TAG, "onPurchasesUpdated :" + billingResult.getDebugMessage());
        }
    }

    /**
     * Passes a completed purchase to the global Lua function PaySuccess as one string: SKU,
     * package name and token joined by "&&&", e.g. "gem_10&&&pkg&&&tok". Lua splits on that
     * separator, and ConfirmPurchase later consumes the token.
     */
    public void NotifyPurchase(String SkuId, String PackageName, String PurchaseToken){

        String strParam = SkuId +"&&&" + PackageName + "&&&" + PurchaseToken;


        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("PaySuccess",strParam);
    }

    /**
     * Takes the token from the game and posts it through the handler, so consumption and any
     * relaunch run on the handler's thread rather than the caller's.
     */
    public static void ConfirmPurchase(String purchaseToken){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain(handler,MessageCode.谷歌确认消费);
                message.obj = purchaseToken;
                message.sendToTarget();
            }
        });
    }

    /**
     * Only an OK result marks billing as ready. Any other result leaves SkuReady false, so ReqPay
     * shows the reconnect dialog.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            SkuReady = true;
        }
    }

    /**
     * Clears SkuReady before rebuilding the client, so a ReqPay that arrives before the new setup
     * finishes gets the reconnect prompt rather than launchBilling.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Reconnect right away and let the user retry from the dialog.
        SkuReady = false;
        initBilling();
        Log.d(TAG, "onBillingServiceDisconnected");

        new AlertDialog.Builder(instance)
                .setTitle("Tip")
                .setMessage("google service is disconnect")
                .setPositiveButton("reconnect", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        instance.initBilling();
                    }
                })
                .create()
                .show();
    }

    /**
     * SKU from the latest ReqPay; read by launchBilling, including the relaunch after consumption.
     */
    private String skuId;
    /**
     * True only after billing setup reports OK; cleared when the service disconnects.
     */
    private boolean SkuReady = false;
    /**
     * Set by the already-owned confirm dialog; cleared after the next consume response.
     */
    private boolean AutoNextLaunch = false;
    //request pay
    public  static void ReqPay(String SkuId){
        // Same hand-off as ConfirmPurchase: the handler stores the SKU, then launches billing or
        // shows the reconnect prompt.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain(handler, MessageCode.请求支付);
                message.obj = SkuId;
                message.sendToTarget();
            }
        });
    }
    /**
     * Queries details for the single stored SKU as an in-app item, then launches the purchase flow
     * for the entry whose SKU matches; the outcome arrives in onPurchasesUpdated. A non-OK query
     * or a null list does nothing. An OK list with no match shows "There is no goods".
     */
    private void launchBilling(){

        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){
                    boolean bFindSkuId = false;
                    for(SkuDetails skuDetails : skuDetailsList) {
                        if(skuId.equals(skuDetails.getSku())){
                            bFindSkuId = true;
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            billingClient.launchBillingFlow(instance, flowParams);
                            Log.d(TAG, "launchBilling:" + skuDetails.toString());
                        }
                    }
                    if(!bFindSkuId) {
                        new AlertDialog.Builder(instance)
                                .setTitle("Tip")
                                .setMessage("There is no goods")
                                .create()
                                .show();
                    }

                }
            }
        });
    }
    //--------------goole pay---------end

    //---------------权限
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For codes 1000 (storage) and 1005 (phone), only the first result decides. A grant
        // retries the blocked step: DownloadOBB or setDeviceInfo. A denial with no rationale to
        // show, as after the user chose not to be asked again, opens the settings prompt. A denial
        // that can still be asked again does nothing. Every result is also passed to the platform
        // SDK.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1000: // storage
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DownloadOBB();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, PermissionUtil.STORAGE[0])) {
                    handlePermission("Tip", "we need storage permission to work normally", 1000);
                }
                break;
            case 1005: // phone
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    instance.sdkUtil.setDeviceInfo();
                }else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, PermissionUtil.PHONE[0])) {
                    handlePermission("Tip", "we need phone permission to work normally",1005);
                }
                break;
            default:
                break;
        }
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds a prompt whose first button opens this app's system settings page with
     * startActivityForResult, using the same request code. The result reaches only
     * onActivityResult, which passes it on to the platform SDK.
     */
    private void handlePermission(String title , String value,final int code){
        AlertDialog.Builder builder = new AlertDialog.Builder(instance)
                .setTitle(title)
                .setMessage(value);
        final AlertDialog dialog = builder.create();
        builder.setPositiveButton("go to add permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, code);
                dialog.dismiss();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    //---------------权限--------end

    //---------------OBB
    private static boolean needDownloadOBB = false;
    private AlertDialog.Builder OBBBuilder;
    private AlertDialog OBBTips;
    /**
     * Sets the flag before posting, so DownloadOBB knows a download was requested, including when
     * it is retried after the storage permission result.
     */
    public static void NeedDownloadOBB(){
        needDownloadOBB = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MessageCode.OBB下载提示);
            }
        });

    }
    /**
     * Does nothing unless a download was requested and the main OBB file is absent. If storage
     * permission is missing, it requests it and returns; onRequestPermissionsResult calls back
     * here on a grant.
     */
    public  void DownloadOBB(){
        if(!needDownloadOBB){
            return;
        }

        // Expected file: <external storage>/Android/obb/<package>/main.7.<package>.obb, e.g. for
        // package a.b it is .../Android/obb/a.b/main.7.a.b.obb.
        File obbFile = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + instance.getPackageName() + File.separator + "main.7." + instance.getPackageName() + ".obb");
        if(obbFile.exists()){
            return;
        }

        //检查权限
        if(!PermissionUtil.hasPermission(instance,PermissionUtil.STORAGE)){
            PermissionUtil.requestPermission(instance,PermissionUtil.STORAGE,1000);
            return;
        }

        //创建文件夹
        if(!obbFile.getParentFile().exists()){
            obbFile.getParentFile().mkdirs();
        }

        // Creates the builder and the dialog only once and reuses them on later calls, so repeated
        // calls do not stack dialogs. Back and outside taps cannot close the dialog. Only Cancel
        // closes it: Cancel aborts the download if the service is connected, then exits the
        // process.
        if(OBBBuilder == null){
            OBBBuilder = new AlertDialog.Builder(instance)
                    .setTitle("Tip")
                    .setMessage("Please wait for download obb file")
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mRemoteService != null) {
                                //取消下载
                                mRemoteService.requestAbortDownload();
                            }
                            OBBTips.dismiss();
                            //取消直接退出
                            System.exit(0);
                        }
                    });
        }
        if(OBBTips == null) {
            OBBTips = OBBBuilder.create();
            OBBTips.setCanceledOnTouchOutside(false);
            OBBTips.setCancelable(false);
            OBBTips.show();
        }

        // This pending intent is handed to the downloader service so it can bring back this
        // activity, clearing any activities above it.
        Intent notifierIntent = new Intent(instance, AppActivity.class);
        notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(instance, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // Returns NO_DOWNLOAD_REQUIRED when there is nothing to fetch. Otherwise it creates
            // the client stub and connects it, unless onServiceConnected has already marked the
            // connection.
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(instance, pendingIntent, ObbDownloadService.class);
            if(startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED){
                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(instance, ObbDownloadService.class);
                //需要重新connect的

                if (!OBBServiceConnected) {
                    mDownloaderClientStub.connect(Cocos2dxHelper.getActivity());
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // Raised when the package lookup fails. The error is logged and shown in a toast, and
            // no download is started.
            e.printStackTrace();
            Log.i(TAG, "liuli NameNotFoundException ");
            Toast.makeText(instance, e.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Set true in onServiceConnected; checked so the stub is not connected a second time.
     */
    private boolean OBBServiceConnected = false;
    /**
     * Proxy for sending commands, such as abort, to the download service; null until the service
     * connects.
     */
    private IDownloaderService mRemoteService;
    /**
     * Downloader client stub. It is created only when a download is needed, disconnected in onStop
     * and reconnected from onResume.
     */
    private IStub mDownloaderClientStub;
    //---------------OBB--------end
    //---------------
    @Override
    protected void onStart() {
        super.onStart();
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onStart(this);
        Log.i(TAG, "onStart1111");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onRestart(this);
        Log.i(TAG, "onRestart1111");
    }

    @Override
    public void onResume() {
        // If a stub exists but the service has not connected, reconnects 2000 ms after resume. The
        // runnable checks the stub for null again before connecting.
        if (mDownloaderClientStub != null && !OBBServiceConnected) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mDownloaderClientStub != null){
                        mDownloaderClientStub.connect(Cocos2dxHelper.getActivity());
                    }
                }
            },2000);

        }
        super.onResume();
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onResume(this);
        Log.i(TAG, "onResume1111");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onPause(this);
        Log.i(TAG, "onPause1111");

        // Pauses GL rendering and reports the view as hidden, so ChangeAccountObserver holds back
        // any account-switch notice until focus returns.
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
        Obervable.setViewState(false);
    }

    @Override
    public void onStop() {
        // Disconnects from the download service while the activity is stopped and clears the
        // connected mark, so onResume reconnects.
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
            OBBServiceConnected = false;
        }
        super.onStop();
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onStop(this);
        Log.i(TAG, "onStop1111");
    }

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onDestroy(this);
        Log.i(TAG, "onDestroy1111");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onNewIntent(this, intent);
        Log.i(TAG, "onNewIntent1111");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DO OR NOT REMOVE THIS CODE!
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult1111");
    }

    /**
     * Wraps the service messenger in a proxy and registers this client's messenger, so progress
     * and state changes reach this activity. Without a stub, it shows a toast and stays
     * unconnected.
     */
    @Override
    public void onServiceConnected(Messenger messenger) {
        if (mDownloaderClientStub == null){
            Toast.makeText(instance,"mDownloaderClientStub is null",Toast.LENGTH_SHORT).show();
            return;
        }
        OBBServiceConnected = true;
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(messenger);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());

    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // Handles only the completed state. Other states, including failures, leave the progress
        // dialog as it is.
        if(newState == IDownloaderClient.STATE_COMPLETED){
            //下载成功重启app
            if(OBBTips != null) {
                OBBTips.setMessage("download success,Please restart game");
                OBBTips.getButton(DialogInterface.BUTTON_NEGATIVE).setText("Restart");
                OBBTips.setButton(DialogInterface.BUTTON_NEGATIVE, "Restart", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart schedules the app's launch intent through AlarmManager one
                        // second ahead, then kills the process, so the app starts again in a new
                        // process.
                        Intent mStartActivity = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                mStartActivity, PendingIntent.FLAG_ONE_SHOT);
                        //退出程序
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                                mPendingIntent);
                        System.exit(0);
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Shows overall progress in megabytes by dividing bytes by 1024 twice. The floored double
        // prints with a decimal, e.g. 12.0MB/300.0MB.
        if(OBBTips != null)
            OBBTips.setMessage("cur progress： " + Math.floor(progress.mOverallProgress  / 1024 / 1024) + "MB/" + Math.floor(progress.mOverallTotal  / 1024 / 1024) + "MB");
    }

    //---------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, "按下了back键 onBackPressed()");

    }

    // 捕捉back事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, skips the superclass handling and reports the key as unhandled; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "按下了back键 onKeyDown()");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 捕捉back事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first press-down of back, not repeats or key-up, logs out through SdkUtil
        // before normal dispatch. Both branches then dispatch the event the same way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            SdkUtil.doSDKLogout();
            return super.dispatchKeyEvent(event);
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Implemented in the game's native library; onCreate reads it to choose landscape or portrait.
     */
    private static native boolean nativeIsLandScape();

    /**
     * Native debug switch. When it is true, onCreate keeps the screen on and checks for Wi-Fi or
     * Ethernet.
     */
    private static native boolean nativeIsDebug();
}
