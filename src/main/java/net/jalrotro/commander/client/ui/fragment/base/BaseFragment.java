package net.jalrotro.commander.client.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Subclasses supply the layout id and view setup. Views are bound with ButterKnife before
 * initViews runs.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // container.
        View rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // Caches the context from getContext() for use by subclasses
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after binding, so bound fields can be used inside initViews.
        initViews();
    }

    // Layout resource inflated as this fragment's view
    public abstract int getLayoutId();

    // Called once the view has been inflated and bound
    public abstract void initViews();
}
