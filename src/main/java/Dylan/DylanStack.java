/*
 * A linked chain of call records, each holding its environment and a debug name; depth counts the
 * links from the root, which has depth 0.
 */
package Dylan;

class DylanStack {
    DylanStack (DylanFrame frame, String debugName) {
        this(null,frame,debugName);
        mDepth=0;
    }

    DylanStack (DylanStack pStack, DylanFrame env, String debugName) {
        if (pStack != null) {
            mDepth = pStack.mDepth + 1;
        }
        mPrevious = pStack;
        mEnv      = env;
        mDebugName = debugName;
    }
    DylanStack  mPrevious;
    DylanFrame  mEnv;
    int         mDepth;
    String      mDebugName;
}
