/*
 * Gives every activity one startup order: inflate the layout the subclass names, bind its views
 * with ButterKnife, store itself as context, then run the initViews and initData hooks.
 * releaseResources runs after the platform's own teardown.
 */
package net.jalrotro.commander.client.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity  {
    public Context context;

    public abstract int getLayoutId();

    public void initViews() {

    }

    public void initData(){

    }
    public void releaseResources() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        context = this;
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }
}
