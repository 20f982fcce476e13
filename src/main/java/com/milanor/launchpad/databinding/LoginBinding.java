/*
 * Binds the login layout's views to a LoginViewModel: it shows or hides login options, fills the
 * school code field and two-way binds the unic checkbox. Setting the view model and
 * property-change notifications from it set bits in a shared dirty mask under a lock.
 * requestRebind then leads to executeBindings, which takes and clears that mask, calls only the
 * getters whose bits are set, and applies visibility, text and checked state. Toggling the
 * checkbox flows back to the view model through an inverse listener. Instances come from the
 * static inflate and bind methods, and the root view must carry the layout's binding tag.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.R;
import com.milanor.launchpad.ui.binding.model.LoginViewModel;

public class LoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that have ids but no binding expressions to their slots, 14 to
     * 19, in the array built by mapBindings. Slots 0 to 13 are filled by mapBindings from the
     * views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.username, 14);
        sViewsWithIds.put(R.id.password, 15);
        sViewsWithIds.put(R.id.face_login, 16);
        sViewsWithIds.put(R.id.qr_code_login, 17);
        sViewsWithIds.put(R.id.circular_google_login, 18);
        sViewsWithIds.put(R.id.privacy, 19);
    }

    /**
     * Each public view field is final and assigned once in the constructor from its slot in the
     * bindings array.
     */
    public final Button adfsLogin;
    public final FloatingActionButton circularGoogleLogin;
    public final FloatingActionButton faceLogin;
    public final Button googleLogin;
    public final Button login;
    public final EditText password;
    public final Button privacy;
    public final FloatingActionButton qrCodeLogin;
    public final CheckBox rememberPassword;
    public final EditText schoolCode;
    public final CheckBox unic;
    public final EditText username;
    /**
     * The mboundView fields hold views reached only by binding expressions; the number in each
     * name is its slot in the bindings array.
     */
    private final ScrollView mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView10;
    private final LinearLayout mboundView11;
    private final LinearLayout mboundView12;
    private final LinearLayout mboundView13;
    private final LinearLayout mboundView2;
    private final Space mboundView9;
    /**
     * Inverse half of the two-way binding on unic's checked state: when the user toggles the box,
     * the new state is written to the view model through setUnicEnabled. executeBindings attaches
     * this listener only on a full invalidation, bit 0x800.
     */
    private InverseBindingListener unicandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean unicEnabled = unic.isChecked();
            LoginViewModel viewModel = mViewModel;
            // With no view model set the toggle is dropped: the box keeps its new state but
            // nothing records it.
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                viewModel.setUnicEnabled(unicEnabled);
            }
        }
    };
    /**
     * The one observed object, registered as local field 0; it is null until setViewModel runs.
     */
    private LoginViewModel mViewModel;
    /**
     * Bit mask of pending work, guarded by this. 0x1 is the whole view model, 0x2
     * emailFieldVisible, 0x4 showSchoolCode, 0x8 hideRememberPassword, 0x10 unicEnabled, 0x20
     * unicLogin, 0x40 adfsLogin, 0x80 googleLogin, 0x100 alternativeLogin, 0x200 faceLogin, 0x400
     * qrCodeLogin and 0x800 a full rebind. It starts at -1 (all bits set), and the constructor
     * replaces that with 0x800.
     */
    private long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // The count 1 is the number of observable fields the base class tracks, matching local
        // field id 0 in updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the view tree once and returns 20 slots, one per referenced view. The casts below
        // rely on each slot holding the view type that the layout declares.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.adfsLogin = (Button) bindings[7];
        // Clears the binding tag that marked this view, now that it has been mapped. Views found
        // through sViewsWithIds carry no such tag, so they are not cleared.
        this.adfsLogin.setTag(null);
        this.circularGoogleLogin = (FloatingActionButton) bindings[18];
        this.faceLogin = (FloatingActionButton) bindings[16];
        this.googleLogin = (Button) bindings[8];
        this.googleLogin.setTag(null);
        this.login = (Button) bindings[6];
        this.login.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView9 = (Space) bindings[9];
        this.mboundView9.setTag(null);
        this.password = (EditText) bindings[15];
        this.privacy = (Button) bindings[19];
        this.qrCodeLogin = (FloatingActionButton) bindings[17];
        this.rememberPassword = (CheckBox) bindings[4];
        this.rememberPassword.setTag(null);
        this.schoolCode = (EditText) bindings[3];
        this.schoolCode.setTag(null);
        this.unic = (CheckBox) bindings[5];
        this.unic.setTag(null);
        this.username = (EditText) bindings[14];
        // Stores this binding on the root view so that DataBindingUtil can find it again from the
        // view.
        setRootTag(root);
        // Makes the first executeBindings pass compute and apply every binding, including
        // attaching the unic listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: 0x800 is in every mask that executeBindings tests, so on
            // its own it makes every binding run, and earlier bits add nothing.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass clears the mask, and
            // true again after any tracked change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // BR.viewModel is the binding id of the viewModel variable, the same id passed to
            // notifyPropertyChanged in setViewModel. Any other id is ignored and returns false.
            case BR.viewModel:
                setViewModel((LoginViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(LoginViewModel ViewModel) {
        // Moves the property-change listener from the previous view model, if any, to this one
        // under local field id 0.
        updateRegistration(0, ViewModel);
        mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in every per-property mask, so replacing the model makes the next pass
            // call all of its getters again.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding itself learn that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings rather than running it here.
        super.requestRebind();
    }

    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is registered. Any other id reports no change and
        // schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LoginViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed view-model property id to its dirty bit.
    private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
        // BR._all, sent when the model announces that all of its properties changed, marks the
        // whole model. Returning true tells the base class to request a rebind; an id with no case
        // here returns false and schedules nothing.
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.adfsLogin: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.alternativeLogin: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.emailFieldVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.faceLogin: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.googleLogin: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.hideRememberPassword: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.qrCodeLogin: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case BR.showSchoolCode: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.unicEnabled: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.unicLogin: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String viewModelSchoolCode = null;
        boolean emailFieldHidden = false;
        int alternativeLoginVisibility = 0;
        int hideRememberPasswordVisibility = 0;
        int emailFieldVisibility = 0;
        int adfsLoginVisibility = 0;
        boolean viewModelEmailFieldVisible = false;
        int googleLoginFieldVisibility = 0;
        int showSchoolCodeVisibility = 0;
        int qrCodeLoginVisibility = 0;
        int googleLoginVisibility = 0;
        int faceLoginVisibility = 0;
        int unicLoginVisibility = 0;
        boolean viewModelQrCodeLogin = false;
        boolean viewModelHideRememberPassword = false;
        boolean viewModelAlternativeLogin = false;
        boolean viewModelGoogleLogin = false;
        boolean viewModelShowSchoolCode = false;
        boolean viewModelFaceLogin = false;
        boolean viewModelUnicEnabled = false;
        boolean viewModelUnicLogin = false;


        // Takes a copy of the mask and clears it under the lock. Bits set by changes that arrive
        // while this pass runs are kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }



        // Read once into a local, so every getter in this pass uses the same model even if
        // setViewModel runs meanwhile.
        LoginViewModel viewModel = mViewModel;


        // 0xfff covers all twelve stored bits; if none is set, this whole evaluation block is
        // skipped.
        if ((dirtyFlags & 0xfffL) != 0L) {
            boolean viewModelAdfsLogin = false;
            if ((dirtyFlags & 0x801L) != 0L) {
                // With a null view model each value keeps its default: null text and false flags.
                // That hides most rows but shows rememberPassword, whose flag is inverted.
                if (viewModel != null) {
                    viewModelSchoolCode = viewModel.getSchoolCode();
                }

            }

            if ((dirtyFlags & 0xc01L) != 0L) {
                if (viewModel != null) {
                    viewModelQrCodeLogin = viewModel.getQrCodeLogin();
                }

                if ((dirtyFlags & 0xc01L) != 0L) {
                    if (viewModelQrCodeLogin) {
                        // Bits from 0x1000 upward exist only in this local copy. They record which
                        // branch each flag took and are never written back to mDirtyFlags; of
                        // them, only 0x800000 and 0x2000000 are read again, further down.
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // GONE rather than INVISIBLE, so a hidden view takes no layout space.
                if (viewModelQrCodeLogin) {
                    qrCodeLoginVisibility = View.VISIBLE;
                } else {
                    qrCodeLoginVisibility = View.GONE;
                }
            }

            if ((dirtyFlags & 0x809L) != 0L) {
                if (viewModel != null) {
                    viewModelHideRememberPassword = viewModel.getHideRememberPassword();
                }

                if ((dirtyFlags & 0x809L) != 0L) {
                    if (viewModelHideRememberPassword) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }

                // Inverted flag: true hides the remember-password box and false shows it.
                if (viewModelHideRememberPassword) {
                    hideRememberPasswordVisibility = View.GONE;
                } else {
                    hideRememberPasswordVisibility = View.VISIBLE;
                }
            }


            if ((dirtyFlags & 0x841L) != 0L) {
                if (viewModel != null) {
                    viewModelAdfsLogin = viewModel.getAdfsLogin();
                }

                if ((dirtyFlags & 0x841L) != 0L) {
                    if (viewModelAdfsLogin) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }

                if (viewModelAdfsLogin) {
                    adfsLoginVisibility = View.VISIBLE;
                } else {
                    adfsLoginVisibility = View.GONE;
                }
            }

            if ((dirtyFlags & 0x901L) != 0L) {
                if (viewModel != null) {
                    viewModelAlternativeLogin = viewModel.getAlternativeLogin();
                }

                if ((dirtyFlags & 0x901L) != 0L) {
                    if (viewModelAlternativeLogin) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                if (viewModelAlternativeLogin) {
                    alternativeLoginVisibility = View.VISIBLE;
                } else {
                    alternativeLoginVisibility = View.GONE;
                }
            }

            // The two google rows depend on googleLogin (0x80) and on emailFieldVisible (0x2), so
            // the mask 0x883 holds both bits plus 0x1 and 0x800.
            if ((dirtyFlags & 0x883L) != 0L) {
                if (viewModel != null) {
                    viewModelGoogleLogin = viewModel.getGoogleLogin();
                }

                if ((dirtyFlags & 0x883L) != 0L) {
                    if (viewModelGoogleLogin) {
                        // These two bits are set together only when googleLogin is true; the block
                        // after the flag evaluations tests them.
                        dirtyFlags |= 0x800000L | 0x2000000L;
                    } else {
                        dirtyFlags |= 0x400000L | 0x1000000L;
                    }
                }
            }

            if ((dirtyFlags & 0x805L) != 0L) {
                if (viewModel != null) {
                    viewModelShowSchoolCode = viewModel.getShowSchoolCode();
                }

                if ((dirtyFlags & 0x805L) != 0L) {
                    if (viewModelShowSchoolCode) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }

                if (viewModelShowSchoolCode) {
                    showSchoolCodeVisibility = View.VISIBLE;
                } else {
                    showSchoolCodeVisibility = View.GONE;
                }
            }

            if ((dirtyFlags & 0xa01L) != 0L) {
                if (viewModel != null) {
                    viewModelFaceLogin = viewModel.getFaceLogin();
                }

                if ((dirtyFlags & 0xa01L) != 0L) {
                    if (viewModelFaceLogin) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }

                if (viewModelFaceLogin) {
                    faceLoginVisibility = View.VISIBLE;
                } else {
                    faceLoginVisibility = View.GONE;
                }
            }

            // The mask 0x803 leaves out 0x80, so when only googleLogin changed, emailFieldVisible
            // is not read here and stays false.
            if ((dirtyFlags & 0x803L) != 0L) {
                if (viewModel != null) {
                    viewModelEmailFieldVisible = viewModel.getEmailFieldVisible();
                }

                if ((dirtyFlags & 0x803L) != 0L) {
                    if (viewModelEmailFieldVisible) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }

                if (viewModelEmailFieldVisible) {
                    emailFieldVisibility = View.VISIBLE;
                } else {
                    emailFieldVisibility = View.GONE;
                }
            }

            // Checked state for the unic box, applied below through CompoundButtonBindingAdapter.
            if ((dirtyFlags & 0x811L) != 0L) {
                if (viewModel != null) {
                    viewModelUnicEnabled = viewModel.getUnicEnabled();
                }

            }

            if ((dirtyFlags & 0x821L) != 0L) {
                if (viewModel != null) {
                    viewModelUnicLogin = viewModel.getUnicLogin();
                }

                if ((dirtyFlags & 0x821L) != 0L) {
                    if (viewModelUnicLogin) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                if (viewModelUnicLogin) {
                    unicLoginVisibility = View.VISIBLE;
                } else {
                    unicLoginVisibility = View.GONE;
                }
            }
        }
        // Reads emailFieldVisible again when googleLogin is true, covering the case where only bit
        // 0x80 was dirty. Example: with dirty 0x80 and googleLogin true, the 0x883 block set
        // 0x800000 and 0x2000000 while the 0x803 block was skipped, so the value is fetched here
        // instead of staying at false.
        if ((dirtyFlags & 0x2800000L) != 0L) {
            if (viewModel != null) {
                viewModelEmailFieldVisible = viewModel.getEmailFieldVisible();
            }

            if ((dirtyFlags & 0x803L) != 0L) {
                if (viewModelEmailFieldVisible) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            // emailFieldHidden is the negation of emailFieldVisible and is computed only when
            // googleLogin is true; otherwise it stays false.
            if ((dirtyFlags & 0x2000000L) != 0L) {
                if (!viewModelEmailFieldVisible) {
                    emailFieldHidden = true;
                } else {
                    emailFieldHidden = false;
                }
            }
        }

        // Combines the two flags into two rows that are never both visible. googleLogin true with
        // emailFieldVisible false shows the googleLogin button and hides mboundView13. googleLogin
        // true with emailFieldVisible true does the reverse, and googleLogin false hides both.
        if ((dirtyFlags & 0x883L) != 0L) {
            boolean googleLoginEmailFieldVisible = false;
            boolean googleLoginEmailFieldHidden = false;
            if (viewModelGoogleLogin) {
                googleLoginEmailFieldVisible = viewModelEmailFieldVisible;
                googleLoginEmailFieldHidden = emailFieldHidden;
            }

            if ((dirtyFlags & 0x883L) != 0) {
                if (googleLoginEmailFieldVisible) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }

            if ((dirtyFlags & 0x883L) != 0) {
                if (googleLoginEmailFieldHidden) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }

            if (googleLoginEmailFieldVisible) {
                googleLoginFieldVisibility = View.VISIBLE;
            } else {
                googleLoginFieldVisibility = View.GONE;
            }
            if (googleLoginEmailFieldHidden) {
                googleLoginVisibility = View.VISIBLE;
            } else {
                googleLoginVisibility = View.GONE;
            }
        }
        // Each view is set only when its own mask is dirty, using the same mask under which its
        // value was computed above, so unchanged views are not touched.
        if ((dirtyFlags & 0x841L) != 0L) {

            this.adfsLogin.setVisibility(adfsLoginVisibility);
        }
        if ((dirtyFlags & 0x883L) != 0L) {

            this.googleLogin.setVisibility(googleLoginVisibility);

            this.mboundView13.setVisibility(googleLoginFieldVisibility);
        }
        if ((dirtyFlags & 0x803L) != 0L) {

            // The login button and mboundView1 share emailFieldVisible, so they show and hide
            // together.
            this.login.setVisibility(emailFieldVisibility);

            this.mboundView1.setVisibility(emailFieldVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0L) {

            this.mboundView10.setVisibility(alternativeLoginVisibility);

            this.mboundView9.setVisibility(alternativeLoginVisibility);
        }
        if ((dirtyFlags & 0xa01L) != 0L) {

            this.mboundView11.setVisibility(faceLoginVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0L) {

            this.mboundView12.setVisibility(qrCodeLoginVisibility);
        }
        if ((dirtyFlags & 0x805L) != 0L) {

            this.mboundView2.setVisibility(showSchoolCodeVisibility);
        }
        if ((dirtyFlags & 0x809L) != 0L) {

            this.rememberPassword.setVisibility(hideRememberPasswordVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0L) {
            // Applied only on bit 0x1 or 0x800, because schoolCode has no bit of its own in
            // onChangeViewModel.
            TextViewBindingAdapter.setText(this.schoolCode, viewModelSchoolCode);
        }
        if ((dirtyFlags & 0x811L) != 0L) {
            // The adapter calls setChecked only when the state differs. A value that has just come
            // back through the inverse listener therefore does not start another round.
            CompoundButtonBindingAdapter.setChecked(this.unic, viewModelUnicEnabled);
        }
        if ((dirtyFlags & 0x821L) != 0L) {

            this.unic.setVisibility(unicLoginVisibility);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // Attaches the inverse listener on each full invalidation. The null first argument
            // means no separate checked-change listener is set on the box by this call.
            CompoundButtonBindingAdapter.setListeners(this.unic, (CompoundButton.OnCheckedChangeListener) null,
                    unicandroidCheckedAttrChanged);
        }
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates fragment_login through DataBindingUtil, which also creates and returns this
        // binding; root and attachToRoot keep LayoutInflater's meaning.
        return DataBindingUtil.<LoginBinding>inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller must add the returned root to a
        // view hierarchy itself.
        return bind(inflater.inflate(R.layout.fragment_login, null, false), bindingComponent);
    }

    public static LoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view, such as the root of a
        // different layout, throws here instead of having its views cast into the wrong slots.
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }
}
