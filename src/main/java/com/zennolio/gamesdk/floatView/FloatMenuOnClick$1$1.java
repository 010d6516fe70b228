package com.zennolio.gamesdk.floatView;

/**
 * Holds the same single step that resumePop posts to the float view: floatViewToGo.
 */
class FloatMenuOnClick$1$1 implements Runnable {
   final FloatMenuOnClick$1 parent;

   FloatMenuOnClick$1$1(FloatMenuOnClick$1 outer) {
      this.parent = outer;
   }

   @Override
   public void run() {
      FloatViewOntouch.getInstance().floatViewToGo();
   }
}
