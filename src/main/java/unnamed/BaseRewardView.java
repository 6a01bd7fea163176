/*
 * Inflates the subclass's layout once in the constructor, without attaching it to the parent, and
 * keeps it as the content view. bindData forwards to the subclass's setData, which looks up its
 * views through findView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * A reward view built from its layout; subclasses look up their views and fill them in setData.
 */
public abstract class BaseRewardView implements RewardContentView {

    protected final RewardDialogCallback callback;
    private final View contentView;

    public BaseRewardView(Context context, ViewGroup parent, RewardDialogCallback callback) {
        this.callback = callback;
        // getLayoutId is called from this constructor, before any subclass field is set, so it
        // must not depend on subclass state.
        this.contentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
    }

    abstract int getLayoutId();

    public abstract void setData(AdModuleExcitationBean data);

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        setData(bean);
    }
}
