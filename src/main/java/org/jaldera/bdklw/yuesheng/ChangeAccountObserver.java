/*
 * Sends the account-switch success notice only when both flags are true: the account flag set
 * through setState and the view-visible flag copied from StateObervable. It then calls
 * tellSwitchAccountSuccess once and clears the account flag, so a switch made while the view is
 * hidden waits until the view is shown.
 */
package org.jaldera.bdklw.yuesheng;

import java.util.Observable;
import java.util.Observer;

public class ChangeAccountObserver implements Observer {
   public boolean stateView;
   public boolean stateAccount;
   private AppActivity instance;
   public ChangeAccountObserver(AppActivity instance){
      this.instance = instance;
   }
   public void setState(boolean state){
       this.stateAccount = state;
       refresh();
   }

   public void refresh(){
      if(stateAccount && stateView){
         instance.sdkUtil.tellSwitchAccountSuccess();
         setState(false);
      }
   }

   @Override
   public void update(Observable o, Object arg) {
      this.stateView = ((StateObervable)o).state;
      refresh();
   }
}
