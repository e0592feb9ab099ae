package android.databinding;

import android.view.View;

/**
 * The mapper that DataBindingUtil (library 1.3.1) instantiates with its no-arg constructor. Made
 * as itself it hands every call on to the generated DataBinderMapperImpl; the Impl extends this
 * class, and the class check keeps the Impl's own super() call from making another Impl.
 */
public class DataBinderMapper {

    /**
     * The app's minSdkVersion (AndroidManifest.xml). ViewDataBinding reads it when it loads: from
     * 14 on, a binding is kept on its root view under a tag id, leaving the view's tag free.
     */
    static final int TARGET_MIN_SDK = 21;

    private final DataBinderMapper delegate;

    public DataBinderMapper() {
        // A subclass instance gets null here, so the forwarding below runs only for a plain
        // DataBinderMapper, and the generated Impl is never built from inside its own constructor.
        delegate = getClass() == DataBinderMapper.class ? new DataBinderMapperImpl() : null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With no delegate nothing is found: both getDataBinder methods and convertBrIdToString
        // give null, and getLayoutId gives 0.
        return delegate == null ? null : delegate.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return delegate == null ? null : delegate.getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return delegate == null ? 0 : delegate.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return delegate == null ? null : delegate.convertBrIdToString(id);
    }
}
