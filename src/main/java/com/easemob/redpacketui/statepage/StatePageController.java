package com.easemob.redpacketui.statepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * 控制页面状态展示切换的工具类.
 */
public class StatePageController {
    private PageHost host;
    private View loadingView;
    private View errorView;

    /**
     * 通过{@link PageHost}构造.
     *
     * @param host 页面宿主
     */
    public StatePageController(PageHost host) {
        this.host = host;
    }

    /**
     * 通过已有的页面构造.
     *
     * @param view 页面正文视图
     */
    public StatePageController(View view) {
        this(new ViewSwapper(view));
    }

    /**
     * 展示加载中页面.
     */
    public void showLoading() {
        // Each state view is inflated once on first use and reused on later calls.
        if (loadingView == null) {
            loadingView = host.inflate2(R.layout.rp_loading);
        }
        host.showView(loadingView);
    }

    /**
     * 展示错误页面.
     *
     * @param tip 错误信息
     * @param listener 错误页面点击响应Listener
     */
    public void showError(String tip, View.OnClickListener listener) {
        // The view is inflated on the first call; the tip and listener are applied on every call.
        if (errorView == null) {
            errorView = host.inflate2(R.layout.rp_error_page);
        }
        TextView hint = (TextView) errorView.findViewById(R.id.tv_error_hint);
        // An empty or null tip falls back to the default error hint string.
        hint.setText(TextUtils.isEmpty(tip) ? host.getContext().getResources().getString(R.string.msg_error_page_hint) : tip);
        if (listener != null) {
            errorView.setOnClickListener(listener);
        }

        host.showView(errorView);
    }

    /**
     * 隐藏所有非正文视图.
     */
    public void hideAll() {
        // Puts the body view back into its slot in place of any loading or error view.
        host.restore();
    }
}
