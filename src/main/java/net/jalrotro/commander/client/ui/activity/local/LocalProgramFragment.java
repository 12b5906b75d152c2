/*
 * Shows locally stored program screens in a two-column grid, with the database list reversed, and
 * lets the user open one in ProgramCreateActivity or rename, delete or upload it from a popup
 * menu. Long-pressing enters multi-choose mode, where taps toggle checked positions and upload()
 * bundles the checked programs into a new ProgramSheet. The list is reloaded from DBManager when
 * the page becomes visible and whenever an activity started from here returns. Multi-choose state
 * is kept in three places: multiChooseMode, the adapter's selectMode and its checkedItems BitSet,
 * and setMultiChooseMode updates all of them together. programAdapter exists only after lazyLoad,
 * so getUserVisibleHint and onResume check it for null.
 */
package net.jalrotro.commander.client.ui.activity.local;

import androidx.appcompat.app.AlertDialog;
import app.util.CommonUtils;
import com.bumptech.glide.Glide;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.glide.AppRequestBuilder;
import app.local.listener.DiscountToggleListener;
import app.local.listener.LocalProgramClickListener;
import app.local.listener.ModeSpinnerListener;
import app.local.listener.SizeHintListener;
import app.local.listener.SizeInputWatcher;
import app.ui.pager.LazyFragment;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.GestureItemTouchListener;
import app.ui.recycler.ItemViewHolder;
import app.common.AppPreferences;
import app.util2.DeviceInfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.dialog.UploadProgressDialog;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.property.ScreenProperty;

/**
 * 本地节目 Program
 */
public class LocalProgramFragment extends LazyFragment {

  /**
   * Set by LocalProgramFragment_ViewBinding, like ll_bottom, tv_multi_choose and toolbar below.
   */
  public RecyclerView mRecyclerView;

  /**
   * Bottom bar holding the upload and cancel buttons; it is visible only in multi-choose mode.
   */
  public View ll_bottom;

  public TextView tv_multi_choose;

  public Toolbar toolbar;

  public boolean multiChooseMode = false;
  public ProgramAdapter programAdapter;

  @Override
  public boolean getUserVisibleHint() {
    // Becoming visible reloads the whole list, so programs saved elsewhere show up; the same
    // reload and reverse pattern is used in lazyLoad and onActivityResult.
    if (super.getUserVisibleHint() && programAdapter!= null){
      List<ProgramScreen> programScreenList = DBManager.instance().getProgramScreenList();
      Collections.reverse(programScreenList);
      programAdapter.replaceAll(programScreenList);
    }
    return super.getUserVisibleHint();
  }

  @Override
  public void lazyLoad() {
    // When the current task holds more than one activity, the toolbar gets a back arrow that
    // finishes the host activity.
    ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
    if (taskInfoList != null && taskInfoList.get(0).numActivities > 1) {
      toolbar.setNavigationIcon(R.drawable.return_back);
      toolbar.setNavigationOnClickListener(view -> getActivity().finish());
    }
    List<ProgramScreen> programScreenList = DBManager.instance().getProgramScreenList();
    Collections.reverse(programScreenList);
    programAdapter = new ProgramAdapter(context, programScreenList);
    final GridLayoutManager manager = new GridLayoutManager(context, 2);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setAdapter(programAdapter);
    // Row taps and item-view taps are handled separately; onItemClick fires only for views
    // registered through addClickableId in onBindViewHolder.
    mRecyclerView.addOnItemTouchListener(new GestureItemTouchListener() {
      @Override
      public void onRowClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (multiChooseMode) {
          programAdapter.toggleChecked(position);
        } else {
          // The program goes to the editor as JSON under "data" with request code 0, so
          // onActivityResult reloads the list when the editor returns.
          Intent intent = new Intent(context, ProgramCreateActivity.class);
          ProgramScreen it = programAdapter.items.get(position);
          intent.putExtra("data", CommonUtils.getGson().toJson(it));
          LocalProgramFragment.this.startActivityForResult(intent, 0);
        }
      }

      @Override
      public void onRowLongPressed(BaseRecyclerAdapter adapter, View view, int position) {
        setMultiChooseMode(true);
      }

      @Override
      public void onItemPressed(BaseRecyclerAdapter adapter, View view, int position) {
      }

      @Override
      public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (multiChooseMode) {
          programAdapter.toggleChecked(position);
        } else {
          // Outside multi-choose mode, only the extend icon opens the popup; taps on title are
          // ignored here.
          if (view.getId() != R.id.extend) {
            return;
          }
          ProgramScreen item = (ProgramScreen) adapter.getItem(position);

          View contentView = LayoutInflater.from(LocalProgramFragment.this.getContext()).inflate(R.layout.newprogram_popupwindows, null);

          final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
          window.setContentView(contentView);
          TextView upload = (TextView) contentView.findViewById(R.id.post);
          TextView rename = (TextView) contentView.findViewById(R.id.rename);
          TextView delete = (TextView) contentView.findViewById(R.id.delete);
          window.setFocusable(true);
          window.setBackgroundDrawable(new BitmapDrawable((Bitmap) null));

          upload.setOnClickListener(v -> {
            showUploadDialog(item, window, v);
          });
          rename.setOnClickListener(v -> {
            renameProgram(item, position, window, v);
          });

          delete.setOnClickListener(v -> {
            deleteProgram(item, position, window, v);
          });
          if (!window.isShowing()) {
            window.showAsDropDown(view);
          }
        }
      }
    });
  }

  /**
   * On confirm, removes the database row and the adapter entry at the position captured when the
   * popup opened, then deletes the thumbnail files named after getThumb(): the base file, "-0" to
   * "-5" and "-3d". The popup is dismissed at once, whether or not the dialog is confirmed.
   */
  public void deleteProgram(ProgramScreen item, int position, PopupWindow window, View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(getString(R.string.delete_hint));
    builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
      DBManager.instance().deleteProgramScreenById(item.getId());
      programAdapter.items.remove(position);
      programAdapter.notifyItemRangeRemoved(position, 1);
      File imgFile = new File(Consts.Path.thumb, item.getThumb());
      if (imgFile.exists()) imgFile.delete();
      for (int i = 0; i < 6; i++) {
        imgFile = new File(Consts.Path.thumb, item.getThumb()+"-"+i);
        if (imgFile.exists()) imgFile.delete();
      }
      imgFile = new File(Consts.Path.thumb, item.getThumb()+"-3d");
      if (imgFile.exists()) imgFile.delete();
    });
    builder.setNegativeButton(getString(R.string.cancel), null);
    builder.show();
    window.dismiss();
  }

  public void cancel() {
    setMultiChooseMode(false);
  }

  /**
   * Entering or leaving the mode always empties checkedItems and redraws every cell. The label's
   * selected flag mirrors the mode, and multiChoose reads that flag.
   */
  public final void setMultiChooseMode(boolean multiChooseMode) {
    this.multiChooseMode = multiChooseMode;
    ll_bottom.setVisibility(multiChooseMode ? View.VISIBLE : View.GONE);
    programAdapter.selectMode = multiChooseMode;
    programAdapter.checkedItems.clear();
    programAdapter.notifyDataSetChanged();
    tv_multi_choose.setText(getString(multiChooseMode ? R.string.cancel : R.string.multi_choose));
    tv_multi_choose.setSelected(multiChooseMode);
  }

  public void multiChoose() {
    setMultiChooseMode(!tv_multi_choose.isSelected());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Coming back to the fragment always drops multi-choose mode and its selection.
    if (programAdapter != null) setMultiChooseMode(false);
  }

  /**
   * 新建节目
   */
  public void toAddProgram() {
    AppPreferences instance = AppPreferences.getInstance();
    View dialogview = getLayoutInflater().inflate(R.layout.dialog_screen_size, null);
    EditText width = dialogview.findViewById(R.id.width);
    EditText height = dialogview.findViewById(R.id.height);
    // Assumes each size EditText is nested two levels inside its TextInputLayout; the hint is set
    // on the layout, not on the field.
    TextInputLayout widthLayout = (TextInputLayout) width.getParent().getParent();
    widthLayout.setHint(getString(R.string.width_limite));
    TextInputLayout heightLayout = (TextInputLayout) height.getParent().getParent();
    heightLayout.setHint(getString(R.string.height_limit));
    EditText nameView = dialogview.findViewById(R.id.name);
    RadioGroup discountView = dialogview.findViewById(R.id.rg_discount);
    RadioButton rbDiscount = dialogview.findViewById(R.id.rb_discount);
    RadioGroup discountGroupView = dialogview.findViewById(R.id.rg_dir);
    RadioButton rbDiscountValue = dialogview.findViewById(R.id.rb_width);
    LinearLayout llDiscount = dialogview.findViewById(R.id.ll_discount);
    EditText etDiscountSize = dialogview.findViewById(R.id.et_discount_size);
    View til = dialogview.findViewById(R.id.til);
    View ll_style = dialogview.findViewById(R.id.ll_style);
    Spinner spinner = dialogview.findViewById(R.id.sp_cube_style);
    ll_style.setVisibility(View.GONE);
    // Single-element array so ModeSpinnerListener and LocalProgramClickListener can share and
    // update one value; it starts at 2.
    final int[] cubeSizeMode = {2};

    spinner.setOnItemSelectedListener(new ModeSpinnerListener(this, cubeSizeMode));

    discountView.setOnCheckedChangeListener(new DiscountToggleListener(this, llDiscount, instance));
    discountGroupView.setOnCheckedChangeListener(new SizeHintListener(this, etDiscountSize));
    // Posting the check defers it until the view is attached, so DiscountToggleListener runs for
    // the restored state.
    if (instance.preferences.getBoolean("IS_DISCOUNT", false)) {
      discountView.post(() -> discountView.check(R.id.rb_discount));
    }
    width.setText(String.valueOf(instance.getScreenWidth()));
    height.setText(String.valueOf(instance.getScreenHeight()));
    // Discount size defaults to 640 when none has been saved.
    etDiscountSize.setText(String.valueOf(instance.preferences.getInt("DISCOUNT_VALUE", 640)));

    String perfix = getString(R.string.program_perfix);
    boolean flag = true;
    // Default names are the prefix plus a counter that starts at item count + 1. Example: with 3
    // programs and P4, P5 already taken, the loop moves 4 → 5 → 6 and suggests P6.
    int count = programAdapter.getItemCount() + 1;
    List<String> programNames = DBManager.instance().getProgramNames();
    // 递增序号，直到默认节目名不与已有节目重名
    while (flag) {
      flag = false;
      for (String name : programNames) {
        if (name.equals(perfix + count)) {
          flag = true;
          count++;
          break;
        }
      }
    }
    nameView.setText(perfix + count);

    AlertDialog.Builder init = new AlertDialog.Builder(context);
    init.setTitle(getString(R.string.screen_dimen));
    init.setView(dialogview);
    // Giving the positive button a null listener and replacing it below through getButton(-1), the
    // positive button, stops the dialog from closing on every press; createProgram dismisses it
    // only on success.
    init.setPositiveButton(android.R.string.ok, null);
    init.setNegativeButton(android.R.string.cancel, null);

    final AlertDialog alertDialog = init.show();

    DeviceInfo.showKeyboard(getActivity(), width);

    final Button button = alertDialog.getButton(-1);
    button.setOnClickListener(new LocalProgramClickListener(this, width, height, nameView,
            rbDiscount, etDiscountSize, instance, cubeSizeMode, rbDiscountValue, alertDialog, button));
    // A single watcher is attached to both size fields and receives the OK button.
    SizeInputWatcher watcher = new SizeInputWatcher(this, width, height, button);
    height.addTextChangedListener(watcher);
    width.addTextChangedListener(watcher);
  }

  public void upload() {
    // getCheckedPrograms also clears the selection and leaves multi-choose mode, even when it
    // returns nothing.
    final List<ProgramScreen> checkedPrograms = programAdapter.getCheckedPrograms();
    if (checkedPrograms.isEmpty()) {
      ToastUtil.showToast(getContext(), getString(R.string.at_least_one_program), Toast.LENGTH_SHORT);
      return;
    }
    ProgramSheet programSheet = new ProgramSheet();
    programSheet.setProgramlist(checkedPrograms);
    String[] ids = new String[checkedPrograms.size()];
    for (int i = 0; i < checkedPrograms.size(); i++) {
      ids[i] = checkedPrograms.get(i).getId();
    }
    programSheet.setProgramScreenIds(CommonUtils.getGson().toJson(ids));

    // These three lists run parallel to the program list, one entry per checked program at the
    // same index, filled with 0, 1 and 0.
    List<Integer> usePlayTimeList = new ArrayList<>();
    List<Integer> playCountList = new ArrayList<>();
    List<Integer> playTimeList = new ArrayList<>();
    for (int i = 0; i < checkedPrograms.size(); i++) {
      usePlayTimeList.add(0);
      playCountList.add(1);
      playTimeList.add(0);
    }
    programSheet.setUsePlayTimeList(usePlayTimeList);
    programSheet.setPlayCountList(playCountList);
    programSheet.setPlayTimeList(playTimeList);
    programSheet.setId(UUID.randomUUID().toString());
    programSheet.setName("播单");
    new UploadProgressDialog(getContext(), programSheet);
  }

  /**
   * Static; the dialog takes its context from the clicked popup view.
   */
  public static void showUploadDialog(ProgramScreen programScreen, PopupWindow window, View v) {
    new UploadProgressDialog(v.getContext(), programScreen);
    window.dismiss();
  }

  public void renameProgram(ProgramScreen item, int position, PopupWindow window, View v) {
    EditText contentView = new TextInputEditText(getContext());
    contentView.setText(item.getName());
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(getString(R.string.alter_program_name));
    builder.setView(contentView);
    builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
      String newName = contentView.getText().toString();
      item.setName(newName);
      DBManager.instance().updateProgram(item);
      // Redraws only the renamed cell; the item object was changed in place, so no reload is
      // needed.
      programAdapter.notifyItemRangeChanged(position, 1, null);
    });
    builder.setNegativeButton(getString(R.string.cancel), null);
    builder.show();
    DeviceInfo.showKeyboard(getActivity(), contentView);
    window.dismiss();
  }

  /**
   * Validates the new-program dialog and, on success, saves the size, adds a ProgramScreen to the
   * grid and opens the editor. Non-numeric width or height falls into the outer catch and disables
   * the OK button instead of showing a message.
   */
  public void createProgram(EditText width, EditText height, EditText nameView, RadioButton rbDiscount, EditText etDiscountSize,
                                AppPreferences instance, int[] cubeSizeMode, RadioButton rbDiscountValue, AlertDialog alertDialog, Button button, View v) {
    int rowCount;
    int colCount;
    String name;
    try {
      // rowCount comes from the width field and colCount from the height field.
      rowCount = Integer.parseInt(width.getText().toString());
      colCount = Integer.parseInt(height.getText().toString());
      name = nameView.getText().toString();
      if (TextUtils.isEmpty(name)) {
        ToastUtil.showToast(context, getString(R.string.program_name_not_empty), Toast.LENGTH_SHORT);
        return;
      }
      if (rbDiscount.isChecked()) {
        final int discountSize;
        try {
          discountSize = Integer.parseInt(etDiscountSize.getText().toString());
        } catch (NumberFormatException e) {
          ToastUtil.showToast(context, getString(R.string.discount_limit), Toast.LENGTH_SHORT);
          return;
        }
        // The discount size must be at least 64; a non-number gets the same message.
        if (discountSize < 64) {
          ToastUtil.showToast(context, getString(R.string.discount_limit), Toast.LENGTH_SHORT);
          return;
        }
        instance.preferences.edit().putInt("DISCOUNT_VALUE", discountSize).apply();
      }
      // Both sides must be at least 16; for example, 16 by 8 is rejected with param_error_hint.
      if (rowCount >= 16 && colCount >= 16) {
        instance.preferences.edit().putInt("SCREEN_HEIGHT", colCount).apply();
        instance.preferences.edit().putInt("SCREEN_WIDTH", rowCount).apply();
        // The size is also saved as strings in a separate preferences file named by the key.
        saveScreenSize(context, "lastScreenWidthHeight", "" + rowCount, "" + colCount);
        ProgramScreen programScreen = new ProgramScreen();
        programScreen.setWidth(rowCount);
        programScreen.setHeight(colCount);
        programScreen.setName(name);
        String uuid = UUID.randomUUID().toString();
        programScreen.setId(uuid);
        // Using the id as the thumbnail name ties the files deleted in deleteProgram to this
        // program.
        programScreen.setThumb(uuid);
        // The item is only added to the adapter here; nothing in this method writes it to
        // DBManager, and the reload in onActivityResult replaces the list with the database
        // contents.
        programAdapter.addItem(programScreen);
        if (rbDiscount.isChecked()) {
          ScreenProperty screenProperty = new ScreenProperty();
          // Discount type 1 when the width option is checked, otherwise 2.
          if (rbDiscountValue.isChecked()) {
            screenProperty.setDiscountType(1);
          } else {
            screenProperty.setDiscountType(2);
          }
          // The field was already parsed successfully above, so this parse gets the same value.
          screenProperty.setDiscountValue(Integer.parseInt(etDiscountSize.getText().toString()));
          programScreen.setProperty(screenProperty);
        }
        Intent intent = new Intent(context, ProgramCreateActivity.class);
        intent.putExtra("data", CommonUtils.getGson().toJson(programScreen));
        startActivityForResult(intent, 0);
        alertDialog.dismiss();
      } else {
        ToastUtil.showToast(context, getString(R.string.param_error_hint), Toast.LENGTH_SHORT);
      }
    } catch (NumberFormatException e) {
      button.setEnabled(false);
    }
  }

  /**
   * requestCode, resultCode and data are ignored; any result reloads the full list.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    List<ProgramScreen> programScreenList = DBManager.instance().getProgramScreenList();
    Collections.reverse(programScreenList);
    programAdapter.replaceAll(programScreenList);
    LogUtil.error("log_tag", "onActivityResult onActivityResult");
  }

  public class ProgramAdapter extends BaseRecyclerAdapter<ProgramScreen> {
    /**
     * Bits are adapter positions, so a bit only stays meaningful while the list keeps its order.
     */
    public BitSet checkedItems;
    public boolean selectMode;
    public Context context;

    public ProgramAdapter(Context context, List<ProgramScreen> data) {
      super(R.layout.item_programlist, data);
      this.checkedItems = new BitSet();
      this.context = context;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
      CheckView select = (CheckView) viewHolder.findView(R.id.check_view);
      ProgramScreen sheet = items.get(i);
      viewHolder.setText2(R.id.title, sheet.getName());
      viewHolder.addClickableId(R.id.extend);
      viewHolder.addClickableId(R.id.title);
      if (sheet.getThumb() != null) {
        File imgFile = new File(Consts.Path.thumb, sheet.getThumb());
        // Thumbnails skip both the memory and disk caches, so each bind reads the file again and
        // shows a thumbnail that has been rewritten.
        RequestManager requestManager = Glide.with(context);
        ((AppRequestBuilder) requestManager.asDrawable().load(imgFile)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into((ImageView) viewHolder.findView(R.id.image));
      } else {
        RequestManager requestManager = Glide.with(context);
        ImageView imageView = (ImageView) viewHolder.findView(R.id.image);
        requestManager.load(Integer.valueOf(R.mipmap.logo)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
      }
      if (selectMode) {
        select.setVisibility(View.VISIBLE);
        select.setChecked(checkedItems.get(i));
      } else {
        select.setVisibility(View.GONE);
        // Binding any row while not in select mode clears every checked bit.
        checkedItems.clear();
      }
    }

    @Override
    public ProgramScreen getItem(int index) {
      return items.get(index);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ItemViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
      viewHolder.findView(R.id.image);
      return viewHolder;
    }

    public List<ProgramScreen> getCheckedPrograms() {
      List<ProgramScreen> checked = new ArrayList<>();
      // Walking from the last index down returns the checked programs in reverse grid order.
      for (int i = items.size() - 1; i >= 0; i--) {
        if (checkedItems.get(i)) {
          checked.add(items.get(i));
        }
      }
      checkedItems.clear();
      // Calls the enclosing fragment's setMultiChooseMode, which hides the checkboxes again.
      setMultiChooseMode(false);
      return checked;
    }

    /**
     * @return 被选中
     */
    public boolean toggleChecked(int position) {
      // Flips one bit and redraws that cell; for example, an unchecked position 2 becomes checked
      // and the method returns true.
      boolean checked = checkedItems.get(position);
      checkedItems.set(position, !checked);
      this.notifyItemRangeChanged(position, 1, null);
      return !checked;
    }
  }

  /**
   * Writes width and height as strings into the preferences file named by key, in private mode.
   */
  public void saveScreenSize(Context context, String key, String width, String height) {
    SharedPreferences data = context.getSharedPreferences(key, Activity.MODE_PRIVATE);
    SharedPreferences.Editor edit = data.edit();//获取编辑器
    edit.putString("width", width);
    edit.putString("height", height);
    edit.apply();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_local_program;
  }
}
