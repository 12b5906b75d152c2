/*
 * Lets the user pick an LED module definition stored on disk and go on to the loading settings
 * screen with it. loadModules parses every module file under the module directory into
 * modulesByFactory, keyed by factory folder and then by file name, both sorted by
 * CollatorComparator. initViews then fills factoryNames, builds the factory popup and shows the
 * first factory's modules. selectedFactory, selectedTypeIndex and selectedModule describe the
 * current choice; showFactoryModels, the long-press listener and delModel update them together.
 * Deleting removes the module from the maps, the list rows and the file system, and drops a
 * factory once its last module is gone.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import app.util.CommonUtils;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.ui.popup.OptionPopup;
import app.common.ResultCallback;
import app.log.ToastUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.led.smart.SmartSettingActivity;
import net.jalrotro.led.LedDataModel.ModuleInfo;

public class ModelInfoActivity extends BaseActivity {

    //顶部栏
    public Toolbar mToolbar;

    //选择模组厂家
    public TextView tv_pull;

    /**
     * Popup listing factoryNames. It is built in initViews with the same list instance, which
     * delModel later rebuilds in place before calling refresh.
     */
    public OptionPopup factorySelector;

    //选择模组类型
    public RecyclerView rv_model_type;

    //模组信息
    public TextView tv_model_info;

    /**
     * Key into modulesByFactory for the factory whose modules are listed. It is set to the first
     * factory on load and changed by the popup.
     */
    public String selectedFactory;
    public List<String> factoryNames = new ArrayList<>();
    /**
     * Position in modelTypes of the chosen module, or -1 when none is chosen. delModel refuses to
     * delete while it is -1.
     */
    public int selectedTypeIndex = -1;
    /**
     * Parsed module behind selectedTypeIndex. next() refuses to continue while it is null.
     */
    public ModuleInfo selectedModule;
    public PayloadRecyclerAdapter<ModelTypeItem> modelTypeAdapter;

    /**
     * 厂家下的模组
     */
    public Map<String, Map<String, ModuleInfo>> modulesByFactory = new TreeMap<>(new CollatorComparator());
    /**
     * Rows shown in rv_model_type, one per module file name of the selected factory, kept in the
     * same order as the adapter's items.
     */
    public List<ModelTypeItem> modelTypes = new ArrayList<>();

    //点击下一步按钮
    public void next() {
        if (selectedModule == null) {
            ToastUtil.showToast(this, getString(R.string.choose_module), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(this, RxcLoadingSettingActivity.class);
        // The module is passed as the string its ToString method produces, under the key
        // ModuleInfo.
        intent.putExtra("ModuleInfo", selectedModule.ToString());
        startActivity(intent);
    }

    //点击添加模组
    public void addModel() {
        startActivity(new Intent(this, SmartSettingActivity.class));
    }

    //点击删除模组
    public void delModel() {
        if (selectedTypeIndex == -1) {
            ToastUtil.showToast(this, getString(R.string.choose_delete_module), Toast.LENGTH_SHORT);
            return;
        }
        // The removal runs only from the dialog callback, after the user confirms.
        CommonUtils.showMessageDialog(getString(R.string.ensure_delete), getString(R.string.ensure_delete_module), context, new ResultCallback() {
            @Override
            public void onSelectItems(String... data) {
                String moduleName = modelTypes.get(selectedTypeIndex).modelName;

                // Keys are the file names read by loadModules, so moduleName includes the .module
                // suffix and also names the file deleted below.
                modulesByFactory.get(selectedFactory).remove(moduleName);
                // A factory left with no modules is dropped, and factoryNames is refilled in place
                // so the popup sees the same list holding the current keys.
                if (modulesByFactory.get(selectedFactory).size() == 0) {
                    modulesByFactory.remove(selectedFactory);
                    factoryNames.clear();
                    factoryNames.addAll(modulesByFactory.keySet());
                    factorySelector.refresh();
                }
                // The row is removed from modelTypes and from the adapter at the same index so
                // both stay aligned. The selection then returns to none.
                ModelTypeItem remove = modelTypes.remove(selectedTypeIndex);
                modelTypeAdapter.deleteItem(selectedTypeIndex);
                selectedModule = null;
                tv_model_info.setText("");
                selectedTypeIndex = -1;
                File rootFile = Consts.Dirs.MODULE_DIR;
                File rootFactory = new File(rootFile, selectedFactory);
                File file = new File(rootFactory, remove.modelName);
                // The module is already gone from memory before the file delete. If the delete
                // fails, only a toast is shown.
                boolean delete = file.delete();
                if (!delete) {
                    ToastUtil.showToast(ModelInfoActivity.this, getString(R.string.delete_fail), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void selectFactory() {
        // tv_pull is marked selected while the popup is open, and the popup callback clears it.
        if (factoryNames.size() > 0) {
            tv_pull.setSelected(true);
            factorySelector.toggle(tv_pull);
        } else {
            ToastUtil.showToast(context, getString(R.string.no_module_hint), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());

        // Must run first, because factoryNames, the popup and the first list fill all read
        // modulesByFactory.
        loadModules();

        if (modulesByFactory.size() > 0) {
            factoryNames.addAll(modulesByFactory.keySet());
            selectedFactory = factoryNames.get(0);
            tv_pull.setText(selectedFactory);
        }
        factorySelector = new OptionPopup(this, index -> {
            // Any index other than -1 is shifted down by one to address factoryNames.
            // selectedFactory is updated before showFactoryModels, which reads it.
            if (index != -1) {
                selectedFactory = factoryNames.get(index - 1);
                tv_pull.setText(selectedFactory);
                showFactoryModels(selectedFactory);
            }
            tv_pull.setSelected(false);
        }, factoryNames, getString(R.string.choose_factory));

        // Creates modelTypeAdapter before showFactoryModels is called, since that method replaces
        // the adapter's items.
        setupModelTypeList();
    }

    /**
     * Rebuilds modelTypes from the factory's module names in collator order and preselects the
     * first one. Callers set selectedFactory to item beforehand, because the module lookup inside
     * uses selectedFactory.
     */
    public final void showFactoryModels(String item) {
        Set<String> strings = modulesByFactory.get(item).keySet();
        modelTypes.clear();
        int index = 0;
        for (String model : strings) {
            if (index == 0) {
                modelTypes.add(new ModelTypeItem(true, model));
                selectedTypeIndex = 0;
                selectedModule = modulesByFactory.get(selectedFactory).get(model);
                // Each polarity flag becomes the high or low effect label. The format fills eight
                // placeholders of module_info: width, height, chip type, scan number, group
                // number, group mode and both labels.
                String oeEffect = selectedModule.OePolarity ? getString(R.string.high_effect) : getString(R.string.low_effect);
                String dataEffect = selectedModule.DataPolarity ? getString(R.string.high_effect) : getString(R.string.low_effect);
                tv_model_info.setText(String.format(getString(R.string.module_info),
                        selectedModule.ModuleWidth,
                        selectedModule.ModuleHeight,
                        selectedModule.ChipType, selectedModule.ScanNum, selectedModule.GroupNum,
                        selectedModule.GroupMode, oeEffect,
                        dataEffect));
            } else {
                modelTypes.add(new ModelTypeItem(false, model));
            }
            index++;
        }
        modelTypeAdapter.replaceAll(modelTypes);
    }

    public void setupModelTypeList() {
        rv_model_type.setLayoutManager(new LinearLayoutManager(context));
        modelTypeAdapter = new PayloadRecyclerAdapter<ModelTypeItem>(R.layout.item_model_type) {
            @Override
            public void bindItem(ItemViewHolder hd, ModelTypeItem item) {
                hd.setText2(R.id.tv_des, item.modelName);
                hd.itemView.setSelected(item.selected);
            }
        };

        rv_model_type.setAdapter(modelTypeAdapter);
        rv_model_type.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                // A long press, not a tap, makes the pressed row the selection. Every selected
                // flag is cleared and the pressed item's flag is set. notifyDataSetChanged then
                // rebinds the rows so bindItem applies the flags to each itemView.
                selectedTypeIndex = position;
                ModelTypeItem item = (ModelTypeItem) adapter.getItem(position);

                selectedModule = modulesByFactory.get(selectedFactory).get(item.modelName);
                //更新选中状态
                for (ModelTypeItem modelTypeItem : modelTypes) {
                    modelTypeItem.selected = false;
                }
                item.selected = true;
                adapter.notifyDataSetChanged();

                String oeEffect = selectedModule.OePolarity ? getString(R.string.high_effect) : getString(R.string.low_effect);
                String dataEffect = selectedModule.DataPolarity ? getString(R.string.high_effect) : getString(R.string.low_effect);

                tv_model_info.setText(String.format(getString(R.string.module_info),
                        selectedModule.ModuleWidth,
                        selectedModule.ModuleHeight,
                        selectedModule.ChipType, selectedModule.ScanNum, selectedModule.GroupNum,
                        selectedModule.GroupMode, oeEffect,
                        dataEffect));
            }
        });

        // Fills the list for the first factory, which initViews also made selectedFactory.
        if (factoryNames.size() > 0) {
            showFactoryModels(factoryNames.get(0));
        }
    }

    /**
     * Reads MODULE_DIR/<factory>/<name>.module. listFiles returns null for a non-directory or a
     * read error, so such entries are skipped, as are empty folders.
     */
    public void loadModules() {
        File rootFile = Consts.Dirs.MODULE_DIR;
        if (rootFile.exists() && rootFile.listFiles() != null && rootFile.listFiles().length != 0) {
            File[] factoryFolders = rootFile.listFiles();
            for (File factoryFolder : factoryFolders) {
                if (factoryFolder.listFiles() != null && factoryFolder.listFiles().length != 0) {
                    Map<String, ModuleInfo> map = new TreeMap<>(new CollatorComparator());
                    File[] moduleFiles = factoryFolder.listFiles();
                    for (File moduleFile : moduleFiles) {
                        // Only non-empty files ending in .module are read. Unreadable files and
                        // JSON that Gson cannot parse are skipped after their stack trace is
                        // printed.
                        if (moduleFile.getName().endsWith(".module") && moduleFile.length() > 0) {
                            String s = CommonUtils.readFileToString(moduleFile);
                            if (s != null) {
                                try {
                                    ModuleInfo moduleInfo = CommonUtils.getGson().fromJson(s, ModuleInfo.class);
                                    map.put(moduleFile.getName(), moduleInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // A factory is added only if at least one of its modules parsed, so every map
                    // in modulesByFactory is non-empty after loading.
                    if (map.size() > 0) {
                        modulesByFactory.put(factoryFolder.getName(), map);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_model_info;
    }

    /**
     * One list row. modelName is a module file name key, and selected drives the row view's
     * selected state.
     */
    public static class ModelTypeItem {
        public boolean selected;
        public String modelName;


        public ModelTypeItem(boolean selected, String modelName) {
            this.selected = selected;
            this.modelName = modelName;
        }


    }

    /**
     * Orders keys by the default locale's Collator applied to their toString. With a typical
     * Collator, apple sorts before Banana, whereas String.compareTo puts Banana first because
     * uppercase code points are lower.
     */
    public class CollatorComparator implements Comparator {
        public Collator collator = Collator.getInstance();


        @Override
        public int compare(Object o1, Object o2) {

            return collator.getCollationKey(o1.toString()).compareTo(collator.getCollationKey(o2.toString()));
        }
    }
}
