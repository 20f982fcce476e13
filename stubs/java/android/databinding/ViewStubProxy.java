// Stand-in for the data binding runtime's ViewStubProxy, written for this project: holds a
// ViewStub of a binding layout and, once the stub is inflated, the binding of what it inflated.
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewDataBinding mContainingBinding;
    private ViewDataBinding mViewDataBinding;

    public ViewStubProxy(ViewStub viewStub) {
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                int layoutId = DataBindingUtil.getLayoutId(inflated);
                if (layoutId != 0) {
                    mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated, layoutId);
                }
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /**
     * The binding of the inflated layout; null before the stub is inflated or when it inflates a
     * layout that is no binding layout.
     */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
