/*
 * Bridges the game's Lua scripts and the SuperPlatform SDK. Lua calls the static methods to log
 * in, switch account, log out, pay, report role actions and read the network state. SDK callbacks
 * answer by calling named Lua global functions or the Lua function ids passed in. Calls into Lua
 * are mostly posted with runOnGLThread, because Cocos2dx runs Lua on the GL thread. The activity
 * and application live in static fields set by the constructor, so it must run before any static
 * method. Role details set from Lua are kept in static strings for role-action reports, and device
 * and account details reach Lua as single strings joined with "!@#$%".
 */
package org.jaldera.bdklw.yuesheng.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.jaldera.bdklw.yuesheng.AppActivity;
import org.jaldera.bdklw.yuesheng.GameAppliction;

public class SdkUtil {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String PACKET_ID = "YOUR_PACKET_ID";
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/**
	 * Shared by every static method; each one dereferences it without a null check, so it stays
	 * null until the constructor runs.
	 */
	public static AppActivity instance;
	public static GameAppliction gameAppliction;
	/**
	 * Written only by setRoleInfo and read through the private getters when a CollectInfo is
	 * built; they start as empty strings until Lua sets them.
	 */
	private static String ServerId = "";
	private static String ServerName = "";
	private static String RoleId = "";
	private static String RoleName = "";

	/**
	 * Flags for the handshake in tellSDKReady: device info goes to Lua only after both Lua and SDK
	 * init are ready, and tell_sdk_ready keeps it from going more than once.
	 */
	public static boolean lua_is_ready = false;
	public static boolean sdk_is_ready = false;

	public static boolean tell_sdk_ready = false;

	/**
	 * Fills the static fields, so the most recently constructed SdkUtil decides which activity and
	 * application all the static methods use.
	 */
	public SdkUtil(final AppActivity activity, final GameAppliction pgameAppliction) {
		instance = activity;
		gameAppliction = pgameAppliction;
	}

	private static void tellSDKReady() {
		// Both game_ready and the SDK init callback call this, so device info goes out once both
		// are ready, whichever comes first.
		if (!tell_sdk_ready && lua_is_ready && sdk_is_ready) {
			tell_sdk_ready = true;
			instance.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					instance.sdkUtil.setDeviceInfo();
				}
			});
		}
	}

	/**
	 * Called from Lua once its scripts are loaded.
	 */
	public static void game_ready() {
		lua_is_ready = true;
		tellSDKReady();
	}

	/**
	 * Starts SDK init. On success it sets sdk_is_ready and calls the Lua global
	 * android_sdk_init_success on the GL thread; on failure it only logs the message.
	 */
	public void sdk_init() {
		InitInfo initInfo = new InitInfo();
		initInfo.setAppId(APP_ID);
		initInfo.setSignKey(SIGN_KEY);
		initInfo.setPacketId(PACKET_ID);
		Log.i(AppActivity.TAG, "init");
		SuperPlatform.getInstance().init(instance, initInfo, new SuperInitListener() {

			@Override
			public void onSuccess() {
				Log.i(AppActivity.TAG, "onSuccess");
				sdk_is_ready = true;
				tellSDKReady();

				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge
								.callLuaGlobalFunctionWithString(
										"android_sdk_init_success", "");
					}
				});
			}

			@Override
			public void onFail(String reason) {
				Log.i(AppActivity.TAG, "onFail" + reason);
			}
		});
	}

	// 信息收集接口
	public void setDeviceInfo() {
		// java端声明list，并依次添加内容
		List<String> parameters = new ArrayList<String>();
		// appid
		parameters.add(APP_ID);
		// openid
		String openId = "" + SuperPlatform.getInstance().getTpUid();
		// Concatenating with "" turns the id into text, and a null id becomes "null" rather than
		// throwing.
		parameters.add(openId);
		// 开始获取设备信息...
		Map<String, String> infoMap = MyUtils.getBuildInfo();
		// mac地址
		String macAddress = MyUtils.getMac();
		parameters.add(macAddress);
		// phoneimei
		String phoneImei = MyUtils.getPhoneIMEI(instance);
		parameters.add(phoneImei);
		// 手机model
		String model = MyUtils.getSystemModel();
		parameters.add(model);
		// 网络类型
		String net = "" + IntenetUtil.getNetworkState(instance);
		parameters.add(net);
		// 手机硬件
		String hw = infoMap.get("HARDWARE");
		// Map lookups and helper results may be null; string concatenation in the join below then
		// writes "null" in that slot, and the field order stays fixed.
		parameters.add(hw);
		// 内存
		String ram = MyUtils.getTotalRam(instance);
		parameters.add(ram);
		// os系统版本
		String ov = MyUtils.getSystemVersion();
		parameters.add(ov);
		// 手机屏幕宽
		String width = "" + MyUtils.getScreenWidth(instance);
		parameters.add(width);
		// 手机屏幕高
		String height = "" + MyUtils.getScreenHeight(instance);
		parameters.add(height);
		// 手机dpi
		String dpi = "" + MyUtils.getScreenDensity(instance);
		parameters.add(dpi);
		// cpu信息
		String cpu = Build.CPU_ABI;
		parameters.add(cpu);
		// 品牌信息
		String brand = infoMap.get("BRAND");
		parameters.add(brand);
		// OAID/匿名设备标识符
		String oaid = SuperPlatform.getInstance().getOAID(instance);
		parameters.add(oaid);
		// 当前ip地址
		String hostIp = MyUtils.getHostIpAddress(instance);
		parameters.add(hostIp);

		// 用"!@#$%"连接各项
		String deviceInfo = "";
		// Joins without a trailing separator, e.g. ["a","b","c"] gives "a!@#$%b!@#$%c", so Lua can
		// split on "!@#$%" and read fields by position.
		for (int i = 0; i < parameters.size(); i++) {
			if (i == 0) {
				deviceInfo += parameters.get(i);
			} else {
				deviceInfo += "!@#$%" + parameters.get(i);
			}
		}

		// Called directly, not posted, so this method must already be running on the GL thread, as
		// it is from tellSDKReady.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
				"DeviceManagerSetDeviceInfo", deviceInfo);
	}

	// 账号信息收集
	public void setAccountInfo() {
		// The user info is null before login and after onNoticeGameToSwitchAccount clears it, and
		// then nothing is sent to Lua.
		if (gameAppliction.mUserInfo == null) {
			return;
		}
		List<String> parameters = new ArrayList<String>();
		// Field order is openId, token, sign, areaId, joined below in the same way as the device
		// info.
		parameters.add(gameAppliction.mUserInfo.getOpenId());
		parameters.add(gameAppliction.mUserInfo.getToken());
		parameters.add(gameAppliction.mUserInfo.getSign());
		parameters.add(gameAppliction.mUserInfo.getAreaId());

		// 用"!@#$%"连接各项
		String accountInfo = "";
		for (int i = 0; i < parameters.size(); i++) {
			if (i == 0) {
				accountInfo += parameters.get(i);
			} else {
				accountInfo += "!@#$%" + parameters.get(i);
			}
		}
		// lua回调
		int ret = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
				"AndroidSetAccount", accountInfo);
		// ret is the value returned by the Lua call, logged only.
		Log.i(AppActivity.TAG, "setAccountInfo===========" + ret);
	}

	public static void doSDKLogin() {

		// The permission request does not block, so login starts right after it whether or not the
		// permission is granted.
		if (!PermissionUtil.hasPermission(instance, PermissionUtil.PHONE)) {
			PermissionUtil.requestPermission(instance, PermissionUtil.PHONE,
					1005);
		}

		SuperPlatform.getInstance().login(instance, new SuperLoginListener() {
			@Override
			public void onLoginSuccess(SuperLogin info) {
				// Stores the login result first, so setAccountInfo on the GL thread finds it
				// non-null.
				gameAppliction.mUserInfo = info;

				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						instance.sdkUtil.setAccountInfo();
						Log.i(AppActivity.TAG, "Demo:登入成功\n" + "加载数据角色！");
					}
				});
			}

			@Override
			public void onLoginFail(String reason) {
				Log.i(AppActivity.TAG, "Demo:登入失败 msg = " + reason);
			}

			@Override
			public void onLoginCancel() {
				Log.i(AppActivity.TAG, "Demo:取消登入");
			}

			@Override
			public void onNoticeGameToSwitchAccount() {
				// Clearing the user makes setAccountInfo send nothing until a new login or switch
				// stores a user again.
				gameAppliction.mUserInfo = null;

				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						int ret = Cocos2dxLuaJavaBridge
								.callLuaGlobalFunctionWithString(
										"android_sdk_onNoticeGameToSwitchAccount",
										"");
						Log.i(AppActivity.TAG, "通知lua切换帐号ret" + ret);
					}
				});

				Log.i(AppActivity.TAG, "Demo:游戏弹出登入页面:");
			}

			@Override
			public void onSwitchAccountSuccess(SuperLogin info) {
				gameAppliction.mUserInfo = info;

				// Lua is not told here. The change is only stored and flagged on the activity's
				// changeAccountObserver.
				instance.changeAccountObserver.setState(true);
				Log.i(AppActivity.TAG, "切换帐号成功\n" + "先释放旧角色，再重新加载游戏角色！");
			}
		});
	}

	/**
	 * Tells Lua the switch succeeded and then sends the new account details, in that order, both
	 * on the GL thread.
	 */
	public void tellSwitchAccountSuccess() {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				int ret = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"android_sdk_onSwitchAccountSuccess", "");
				instance.sdkUtil.setAccountInfo();
				Log.i(AppActivity.TAG, "切换帐号成功ret" + ret);
			}
		});
	}

	public static void doSDKSwitchAccount() {
		// Does nothing when the SDK reports no account switching; otherwise it opens the switch on
		// the UI thread.
		if (SuperPlatform.getInstance().isHasSwitchAccount()) {
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SuperPlatform.getInstance().switchAccount(instance);
				}
			});
		}
	}

	/**
	 * The SDK either asks the game to show its own exit dialog or exits directly. Both paths call
	 * SuperPlatform.exit and then the Lua global GameLife_Exit.
	 */
	public static void doSDKLogout() {
		SuperPlatform.getInstance().logout(instance,
				new SuperLogoutListener() {
					@Override
					public void onGamePopExitDialog() {
						Log.i(AppActivity.TAG, "onGamePopExitDialog");

						// Not cancelable, so the dialog closes only through its two buttons;
						// cancel just dismisses it.
						new AlertDialog.Builder(instance)
								.setTitle("温馨提示")
								.setCancelable(false)
								.setMessage("您确定要退出游戏吗?")
								.setPositiveButton("确 定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												SuperPlatform.getInstance()
														.exit(instance);

												instance.runOnGLThread(new Runnable() {
													@Override
													public void run() {
														Cocos2dxLuaJavaBridge
																.callLuaGlobalFunctionWithString(
																		"GameLife_Exit",
																		"");
													}
												});
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					}

					@Override
					public void onGameExit() {
						Log.i(AppActivity.TAG, "onGameExit:");
						SuperPlatform.getInstance().exit(instance);
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge
										.callLuaGlobalFunctionWithString(
												"GameLife_Exit", "");
							}
						});
					}
				});
	}

	/**
	 * Float arguments are truncated by the int casts, e.g. price 6.9 becomes 6 and serverID 1001.0
	 * becomes "1001". coinScale is sent as the product id and roleID as the product name.
	 */
	public static void doSDKPay(float price, float coinScale, float serverID, String roleID,
			String cpparameters, int luaFunctionId) {
		Log.i(AppActivity.TAG, "doSDKPay" + price);
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice((int) price);
		payInfo.setProductId("" + (int) coinScale);
		payInfo.setServerId("" + (int) serverID);
		payInfo.setProductName(roleID);
		payInfo.setProductNumber(1);
		payInfo.setCutsomInfo(cpparameters);
		SuperPlatform.getInstance().pay(instance, payInfo,
				new SuperPayListener() {
					@Override
					public void onComplete() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// Each outcome sends Lua a code ("1" complete, "2" cancel, "3"
								// fail) and then releases luaFunctionId, so the id must not be
								// used after one callback has run.
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "1");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
							}
						});
						Log.i(AppActivity.TAG, "Demo:支付完成！");
					}

					@Override
					public void onCancel() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "2");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
							}
						});
						Log.i(AppActivity.TAG, "Demo:取消支付！");
					}

					@Override
					public void onFail(String reason) {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "3");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
							}
						});
						Log.i(AppActivity.TAG, "Demo:支付失败！");
					}
				});
	}

	/**
	 * Maps a Lua action code to a CollectInfo. 2, 3 and 4 have their own cases, and any other
	 * value, such as 0 or 7, falls to the default with code 1. The role level is set afterwards by
	 * collectRoleAction.
	 */
	public CollectInfo getCollectInfo(int mode) {
		CollectInfo info = null;
		Map<String, String> tempExtraAttr = new HashMap<String, String>();
		// 这里mode表示玩家行为
		switch (mode) {
		case 2:
			info = new CollectInfo(2, getServerId(), getServerName(),
					getRoleId(), getRoleName(), 0, "role create", tempExtraAttr);
			break;
		case 3:
			// Only the level-up case adds an extra attribute: the current time in milliseconds
			// under "lvuptime".
			tempExtraAttr.put("lvuptime", String.valueOf(System
					.currentTimeMillis()));
			info = new CollectInfo(3, getServerId(), getServerName(),
					getRoleId(), getRoleName(), 120, "role level up",
					tempExtraAttr);
			break;
		case 4:
			info = new CollectInfo(4, getServerId(), getServerName(),
					getRoleId(), getRoleName(), 120, "role exit", tempExtraAttr);
			break;
		default:
			info = new CollectInfo(1, getServerId(), getServerName(),
					getRoleId(), getRoleName(), 119, "role login", tempExtraAttr);
			break;
		}
		return info;

	}

	/**
	 * Lua passes numbers as floats, so mode 3.0 becomes 3 and a level-up report; a fractional mode
	 * such as 2.7 is truncated to 2.
	 */
	public static void collectRoleAction(float mode, float roleLevel) {
		CollectInfo collectInfo = instance.sdkUtil.getCollectInfo((int) mode);
		collectInfo.setRoleLevel((int) roleLevel);
		SuperPlatform.getInstance().collectData(instance, collectInfo);
	}

	private String getServerId() {
		return ServerId;
	}

	private String getServerName() {
		return ServerName;
	}

	private String getRoleId() {
		return RoleId;
	}

	private String getRoleName() {
		return RoleName;
	}

	public static void setRoleInfo(float serverId, String serverName, String roleId, String roleName) {
		// Stored as whole-number text, e.g. 1001 as "1001", the same form that payments send.
		ServerId = "" + (int) serverId;
		ServerName = serverName;
		RoleId = roleId;
		RoleName = roleName;
		
		Log.i(AppActivity.TAG, "setRoleInfo");
	}

	/**
	 * Returns the network state to Lua as text through the callback, then releases the function
	 * id; unlike the other Lua calls, this one is not posted to the GL thread.
	 */
	public static void getNetWorkState(int luaFunctionId) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, ""
				+ IntenetUtil.getNetworkState(instance));

		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}

}
