/*
 * Fragment base that puts off loading data until the page is visible and has its view, and calls
 * lazyLoad at most once per created view. onCreateView inflates the subclass layout, binds
 * ButterKnife and resets the loaded flag. onViewCreated runs initView, marks the view created and
 * loads at once if the page is already visible. setUserVisibleHint covers visibility that arrives
 * after the view exists.
 */
package app.ui.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class LazyFragment extends Fragment {
    public Context context;
    public boolean isDataLoaded = false;
    public boolean isViewCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent is passed, so the root's XML layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        isDataLoaded = false;
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While this is false a visibility hint skips loading; the next onCreateView resets
        // isDataLoaded, so the recreated view loads again.
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断当前fragment是否是可见的，是可见的才加载
        if (getUserVisibleHint() && isViewCreated && !isDataLoaded) {
            isDataLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        isViewCreated = true;
        //判断当前fragment是否是可见的，是可见的才加载
        if (getUserVisibleHint()) {
            isDataLoaded = true;
            lazyLoad();
        }
    }

    public void initView(View view) {

    }

    public void lazyLoad() {

    }
}
