/*
 * Screen for editing a receive card's display effect parameters, recomputing the candidate effect
 * settings they allow, and sending the chosen one to the card. initViews builds the label lists
 * and popups, then loadInfo clones the card info from CardInfoHolder; loadEffectSettings builds
 * and sorts the candidates through ByteUtils, and fillControls writes the values back into the
 * widgets. Each non-empty edit runs resetRefreshRate and then refreshEffect, which read the
 * widgets into effectParam and repeat that cycle. The shared updating flag keeps the programmatic
 * setText and setChecked calls in fillControls from starting another recompute. submit sends the
 * selected setting on a background executor and, when asked to save, opens WriteFlashActivity.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.controller.ReceiveCardController;
import led.sort.ByteUtils;
import app.common.ExecutorHolder;
import app.led.config.CardInfoHolder;
import app.led.guide.listener.PullClockSelectListener;
import app.led.guide.listener.PullFpsSelectListener;
import app.led.guide.listener.PullGrayLevelSelectListener;
import app.led.guide.listener.PullMultiFrequencySelectListener;
import app.led.guide.listener.PullRadioRefreshSelectListener;
import app.ui.popup.OptionPopup;
import app.log.LogUtil;
import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.CycleTableEx;
import net.jalrotro.led.LedDataModel.EffectParam;
import net.jalrotro.led.LedDataModel.EffectSetting;
import net.jalrotro.led.LedDataModel.EffectSettingEx;
import net.jalrotro.led.LedDataModel.GammaTableEx;
import net.jalrotro.led.LedDataModel.PwmSetting;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;

public class SeniorSettingActivity extends BaseActivity {

    @BindView(R.id.et_newline_position)
    public EditText et_newline_position;
    @BindView(R.id.et_newline_time)
    public EditText et_newline_time;
    @BindView(R.id.et_oe_width)
    public EditText et_oe_width;
    @BindView(R.id.et_clock_phase)
    public EditText et_clock_phase;
    @BindView(R.id.et_radio_free)
    public EditText et_radio_free;
    /**
     * Read-only output: updateEffectDisplay writes the brightness percentage of the selected
     * setting here, or "??%" when no valid setting is selected.
     */
    @BindView(R.id.et_light_effect)
    public EditText et_light_effect;
    @BindView(R.id.cb_gray_level)
    public CheckBox cb_gray_level;
    @BindView(R.id.cb_color_recover)
    public CheckBox cb_color_recover;
    @BindView(R.id.bt_next)
    public Button bt_next;
    @BindView(R.id.tv_pull_gray_level)
    public TextView tv_pull_gray_level;
    @BindView(R.id.tv_pull_multi_frequency)
    public TextView tv_pull_multi_frequency;
    @BindView(R.id.tv_pull_radio_refresh)
    public TextView tv_pull_radio_refresh;
    @BindView(R.id.tv_pull_clock_frequency)
    public TextView tv_pull_clock_frequency;
    @BindView(R.id.tv_pull_input_fps)
    public TextView tv_pull_input_fps;
    /**
     * Shown only while refreshIndex points outside effectSettings; updateEffectDisplay hides it
     * again once a valid setting is selected.
     */
    @BindView(R.id.tv_error)
    public TextView tv_error;
    @BindView(R.id.tv_real_oe_width)
    public TextView tv_real_oe_width;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    /**
     * Each popup is created in initViews with a listener object that receives this activity.
     */
    public OptionPopup inputFpsPopup;
    public OptionPopup clockPopup, grayPopup, multiPopup, refreshPopup;

    /**
     * These label lists run parallel to the value lists below and hold the text the popups show;
     * refreshLabels stays empty until fillControls fills it from effectSettings.
     */
    public List<String> inputFpsLabels = new ArrayList<>();
    public List<String> clockLabels = new ArrayList<>();
    public List<String> grayLabels = new ArrayList<>();
    public List<String> multiLabels = new ArrayList<>();
    public List<String> refreshLabels = new ArrayList<>();

    /**
     * Pairs each clock register value with the text shown in the clock popup. valueForLabel
     * matches on this text, so every label must be unique.
     */
    public final List<ValueLabel> clockValues = new ArrayList<>(
            Arrays.asList(
                    new ValueLabel(0x5, "25M"),
                    new ValueLabel(0x6, "20.83M"),
                    new ValueLabel(0x7, "17.86M"),
                    new ValueLabel(0x8, "15.63M"),
                    new ValueLabel(0x9, "13.89M"),
                    new ValueLabel(0xA, "12.5M"),
                    new ValueLabel(0xB, "11.36M"),
                    new ValueLabel(0xC, "10.42M"),
                    new ValueLabel(0xD, "9.62M"),
                    new ValueLabel(0xE, "8.93M"),
                    new ValueLabel(0xF, "8.33M"),
                    new ValueLabel(0x10, "7.81M"),
                    new ValueLabel(0x11, "7.35M"),
                    new ValueLabel(0x12, "6.94M"),
                    new ValueLabel(0x13, "6.58M"),
                    new ValueLabel(0x14, "6.25M"),
                    new ValueLabel(0x15, "5.95M"),
                    new ValueLabel(0x16, "5.68M"),
                    new ValueLabel(0x17, "5.43M"),
                    new ValueLabel(0x18, "5.21M"),
                    new ValueLabel(0x19, "5M"),
                    new ValueLabel(0x1A, "4.81M"),
                    new ValueLabel(0x1B, "4.63M"),
                    new ValueLabel(0x1C, "4.46M"),
                    new ValueLabel(0x1D, "4.31M"),
                    new ValueLabel(0x1E, "4.17M"),
                    new ValueLabel(0x1F, "4.03M"),
                    new ValueLabel(0x24, "3.47M"),
                    new ValueLabel(0x32, "2.5M"),
                    new ValueLabel(0x3A, "2.15M"),
                    new ValueLabel(0x64, "1.25M"),
                    new ValueLabel(0x9C, "800K")
            )
    );

    /**
     * Gray level values, each labelled with its own number.
     */
    public final List<ValueLabel> grayValues = new ArrayList<>(
            Arrays.asList(
                    new ValueLabel(0x8, "8"),
                    new ValueLabel(0x9, "9"),
                    new ValueLabel(0xA, "10"),
                    new ValueLabel(0xB, "11"),
                    new ValueLabel(0xC, "12"),
                    new ValueLabel(0xD, "13"),
                    new ValueLabel(0xE, "14"),
                    new ValueLabel(0xF, "15"),
                    new ValueLabel(0x10, "16")
            )
    );
    /**
     * The fixed multiplier list used for chips that are not dual-latch; initViews replaces its
     * contents for dual-latch chips.
     */
    public final List<ValueLabel> multiValues = new ArrayList<>(
            Arrays.asList(
                    new ValueLabel(1, "1倍频"),
                    new ValueLabel(2, "2倍频"),
                    new ValueLabel(3, "3倍频"),
                    new ValueLabel(4, "4倍频"),
                    new ValueLabel(5, "5倍频"),
                    new ValueLabel(6, "6倍频"),
                    new ValueLabel(7, "7倍频"),
                    new ValueLabel(8, "8倍频"),
                    new ValueLabel(9, "9倍频"),
                    new ValueLabel(10, "10倍频"),
                    new ValueLabel(11, "11倍频"),
                    new ValueLabel(12, "12倍频"),
                    new ValueLabel(13, "13倍频"),
                    new ValueLabel(14, "14倍频"),
                    new ValueLabel(15, "15倍频"),
                    new ValueLabel(16, "16倍频")
            )
    );
    /**
     * initViews first shows index 1 ("60Hz"), and fillControls later overwrites that with the
     * card's own InputFps.
     */
    public final List<ValueLabel> inputFpsValues = new ArrayList<>(
            Arrays.asList(
                    new ValueLabel(50, "50Hz"),
                    new ValueLabel(60, "60Hz"),
                    new ValueLabel(120, "120Hz")
            )
    );
    private final List<ValueLabel> dimmingRatioValues = new ArrayList<>(
            Arrays.asList(
                    new ValueLabel(20, "20%"),
                    new ValueLabel(30, "30%"),
                    new ValueLabel(40, "40%"),
                    new ValueLabel(50, "50%"),
                    new ValueLabel(60, "60%"),
                    new ValueLabel(70, "70%"),
                    new ValueLabel(80, "80%")
            )
    );
    /**
     * Working copy cloned from the card's effect setting; refreshEffect writes the widget values
     * into it before the candidates are rebuilt.
     */
    public EffectParam effectParam;
    /**
     * Re-entry guard: true while fillControls or refreshEffect are writing to widgets, so the
     * listeners they trigger return early.
     */
    public boolean updating = false;
    /**
     * Index into the sorted effectSettings of the setting that is displayed and submitted;
     * loadEffectSettings chooses it by matching refreshRate.
     */
    public int refreshIndex;
    public String boxList;
    /**
     * Target refresh rate used to choose refreshIndex; it is taken from the card, reset to 0xffff
     * by resetRefreshRate, and updated on submit.
     */
    public int refreshRate;
    /**
     * Taken from the card's current effect setting and passed unchanged to the ByteUtils builders.
     */
    public int chainLength, scanNum;
    /**
     * Candidate settings, sorted by descending refresh rate in loadEffectSettings; refreshLabels
     * mirrors them index for index.
     */
    public List<EffectSetting> effectSettings;
    public ReceiveCardInfo cardInfo;
    /**
     * Stays 1.0 unless the card has a gamma setting; it scales the displayed brightness and is
     * passed to GammaTableEx.Create.
     */
    public double gammaFactor = 1.0;
    /**
     * Cloned from the card in loadInfo and rebuilt by updateGamma; submit stores a clone of it in
     * cardInfo.
     */
    public GammaTableEx gammaTable;
    public ReceiveCardController cardController = ReceiveCardController.getInstance();

    @OnClick(R.id.tv_pull_input_fps)
    public void showInputFrequency() {
        inputFpsPopup.toggle(tv_pull_input_fps);
    }

    @OnClick(R.id.tv_pull_clock_frequency)
    public void showClockFrequency() {
        clockPopup.toggle(tv_pull_clock_frequency);
    }

    @OnClick(R.id.tv_pull_gray_level)
    public void showGrayLevel() {
        grayPopup.toggle(tv_pull_gray_level);
    }

    @OnClick(R.id.tv_pull_multi_frequency)
    public void showMultiFrequency() {
        multiPopup.toggle(tv_pull_multi_frequency);
    }

    /**
     * The refresh popup opens only when there is at least one candidate setting, so an empty label
     * list is never shown.
     */
    @OnClick(R.id.tv_pull_radio_refresh)
    public void showRadioRefresh() {
        if (effectSettings != null && effectSettings.size() > 0)
            refreshPopup.toggle(tv_pull_radio_refresh);
    }

    /**
     * Sends the current selection to the card without leaving this screen.
     */
    @OnClick(R.id.bt_preview)
    public void preview() {
        submit(false);
    }

    /**
     * Sends the current selection and, only if that send succeeds, moves on to WriteFlashActivity.
     */
    @OnClick(R.id.bt_next)
    public void next() {
        submit(true);
    }

    /**
     * Pairs a device value with its display text; valueForLabel and labelForValue convert between
     * the two.
     */
    public class ValueLabel {
        public int value;
        public String label;

        public ValueLabel(int val, String lab) {
            value = val;
            label = lab;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_senior_setting;
    }

    /**
     * Order matters: the label lists and popups must exist before loadInfo, because fillControls
     * sets their text and calls refreshPopup.refresh(). The listeners are attached after loadInfo,
     * so the initial fill cannot start a recompute.
     */
    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // loadInfo replaces this reference with a clone, so edits made here leave the holder's
        // object unchanged until submit saves.
        cardInfo = CardInfoHolder.getInstance().cardInfo;
        // Passed on to WriteFlashActivity in submit.
        boxList = getIntent().getStringExtra("BoxList");

        for (ValueLabel clock : clockValues)
            clockLabels.add(clock.label);
        clockPopup = new OptionPopup(this, new PullClockSelectListener(this), clockLabels, getString(R.string.choose_digital_clock));
        // Placeholder text; fillControls replaces it with the label for the card's SclkFreq.
        tv_pull_clock_frequency.setText(clockLabels.get(0));

        for (ValueLabel inputFps : inputFpsValues)
            inputFpsLabels.add(inputFps.label);
        inputFpsPopup = new OptionPopup(this, new PullFpsSelectListener(this), inputFpsLabels, getString(R.string.choose_input_fps));
        tv_pull_input_fps.setText(inputFpsLabels.get(1));

        for (ValueLabel gray : grayValues)
            grayLabels.add(gray.label);
        grayPopup = new OptionPopup(this, new PullGrayLevelSelectListener(this), grayLabels, getString(R.string.choose_gray_level));
        tv_pull_gray_level.setText(grayLabels.get(0));

        // For dual-latch chips the 16 fixed multipliers are replaced by those from CycleTableEx,
        // each label built from a string resource.
        if (ReceiveCardConfig.IsDualLatch(cardInfo.ModuleConnectionInfo.ModuleInfo.ChipType)) {
            multiValues.clear();
            for (int mult : CycleTableEx.GetMultList())
                multiValues.add(new ValueLabel(mult, String.format(getString(R.string.multi_freq_replace), mult)));
        }
        for (ValueLabel multi : multiValues)
            multiLabels.add(multi.label);
        multiPopup = new OptionPopup(this, new PullMultiFrequencySelectListener(this), multiLabels, getString(R.string.choose_multi_freq));
        tv_pull_multi_frequency.setText(multiLabels.get(0));

        // Built with the still empty refreshLabels list, which fillControls clears and refills in
        // place instead of replacing.
        refreshPopup = new OptionPopup(this, new PullRadioRefreshSelectListener(this), refreshLabels, getString(R.string.choose_refresh_radio));

        loadInfo(cardInfo);
        FocusRestoreListener focusListener = new FocusRestoreListener();
        
        et_newline_position.addTextChangedListener(new ValueTextWatcher(et_newline_position));
        et_newline_time.addTextChangedListener(new ValueTextWatcher(et_newline_time));
        et_oe_width.addTextChangedListener(new ValueTextWatcher(et_oe_width));
        et_clock_phase.addTextChangedListener(new ValueTextWatcher(et_clock_phase));
        et_radio_free.addTextChangedListener(new ValueTextWatcher(et_radio_free));
        
        // One shared listener puts the last non-empty value back into any of these fields that
        // loses focus while empty.
        et_newline_position.setOnFocusChangeListener(focusListener);
        et_newline_time.setOnFocusChangeListener(focusListener);
        et_oe_width.setOnFocusChangeListener(focusListener);
        et_clock_phase.setOnFocusChangeListener(focusListener);
        et_radio_free.setOnFocusChangeListener(focusListener);

        // A checkbox change rebuilds gammaTable, but updateGamma ignores the change while
        // fillControls is setting the boxes.
        cb_gray_level.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateGamma();
        });
        cb_color_recover.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateGamma();
        });
    }

    /**
     * When an EditText loses focus with empty text, its tag is restored as the text.
     * ValueTextWatcher keeps that tag holding the last non-empty value. The restoring setText
     * fires the watcher again and so starts a recompute. The cast means this listener may be
     * attached only to EditTexts.
     */
    public class FocusRestoreListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setText((CharSequence) editText.getTag());
                }
            }
        }
    }

    /**
     * Keeps the field's tag equal to its last non-empty text and starts a recompute after each
     * non-empty change. Clearing a field therefore recomputes nothing until FocusRestoreListener
     * puts the old text back.
     */
    public class ValueTextWatcher implements TextWatcher {

        public EditText editText;

        public ValueTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text before the change, so deleting "12" down to "" still leaves "12" in
            // the tag.
            if (!TextUtils.isEmpty(s.toString())) {
                editText.setTag(s.toString());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // resetRefreshRate must run before refreshEffect, so that loadEffectSettings picks
                // the entry using the new target rate.
                resetRefreshRate(SeniorSettingActivity.this);
                refreshEffect(SeniorSettingActivity.this);
                editText.setTag(s.toString());
            }
        }
    }

    /**
     * Acts only for the chip type "通用" and only outside a programmatic update. Unless some entry's
     * rate equals 0xffff, loadEffectSettings then falls through to the last, lowest-rate entry.
     */
    public static void resetRefreshRate(SeniorSettingActivity activity) {
        if (activity.cardInfo.ModuleConnectionInfo.ModuleInfo.ChipType.equals("通用") && !activity.updating) {
            activity.refreshRate = 0xffff;
        }
    }

    /**
     * Returns at once if an update is already running. Otherwise it reads every control into
     * effectParam, rebuilds and sorts the candidates, and refills the widgets. The flag is also
     * cleared 200 ms later by a task posted on tv_error.
     */
    public static void refreshEffect(SeniorSettingActivity activity) {
        if (activity.updating) {
            return;
        }
        activity.updating = true;
        LogUtil.error("log_tag", "RefreshEffectControls");
        String radioStr = activity.et_radio_free.getText().toString();
        String sclkStr = activity.et_clock_phase.getText().toString();
        String minOEStr = activity.et_oe_width.getText().toString();
        String lineTimeStr = activity.et_newline_time.getText().toString();
        String lineBreakStr = activity.et_newline_position.getText().toString();

        // Turns the popup labels back into values; a label missing from its list gives 0.
        activity.effectParam.SclkFreq = activity.valueForLabel(activity.clockValues, activity.tv_pull_clock_frequency.getText().toString());
        activity.effectParam.GreyBit = activity.valueForLabel(activity.grayValues, activity.tv_pull_gray_level.getText().toString());
        activity.effectParam.FpsMult = activity.valueForLabel(activity.multiValues, activity.tv_pull_multi_frequency.getText().toString());

        // Each field must hold integer text here; otherwise nothing further is recomputed.
        try {
            activity.effectParam.DutyRatio = Integer.parseInt(radioStr);
            activity.effectParam.SclkPhase = Integer.parseInt(sclkStr);
            activity.effectParam.MinOE = Integer.parseInt(minOEStr);
            activity.effectParam.LineTime = Integer.parseInt(lineTimeStr);
            activity.effectParam.LineBreak = Integer.parseInt(lineBreakStr);
        } catch (NumberFormatException e) {
            // Fields parsed before the failing one keep their new values. For example, if the
            // clock phase text is invalid, DutyRatio is already updated.
            activity.updating = false;
            return;
        }
        activity.effectParam.InputFps = activity.valueForLabel(activity.inputFpsValues, activity.tv_pull_input_fps.getText().toString());

        activity.loadEffectSettings();
        activity.fillControls();
        activity.tv_error.postDelayed(() -> activity.updating = false, 200);
    }

    /**
     * Linear scan returning the value of the first label equal to the given text, or 0 when none
     * matches; for example, "60Hz" gives 60.
     */
    public int valueForLabel(List<ValueLabel> labels, String label) {
        for (ValueLabel lab : labels) {
            if (label.equals(lab.label))
                return lab.value;
        }
        return 0;
    }

    /**
     * Returns the first label whose value matches, or "" when none does. For example, a GreyBit of
     * 0x11 is not in grayValues, so the gray level field is shown blank.
     */
    public final String labelForValue(List<ValueLabel> labels, int value) {
        for (int index = 0; index < labels.size(); index++) {
            if (labels.get(index).value == value)
                return labels.get(index).label;
        }
        return "";
    }

    /**
     * Keeps clones of the card info, parameters and gamma table, so edits stay local until submit
     * writes them into cardInfo.
     */
    public void loadInfo(ReceiveCardInfo info) {
        cardInfo = (ReceiveCardInfo) info.Clone();

        EffectSetting eff = info.EffectSetting;
        chainLength = eff.ChainLength;
        scanNum = eff.ScanNum;
        effectParam = (EffectParam) eff.Param.Clone();
        gammaTable = (GammaTableEx) info.GammaSetting.Clone();
        // Starting from the card's current rate makes loadEffectSettings select the candidate the
        // card is already using, if it is among them.
        refreshRate = eff.RefreshRate();

        EffectParam effCopy = (EffectParam) effectParam.Clone();

        GammaTableEx gammatableEx = cardInfo.GammaSetting;
        // Without a gamma setting, gammaFactor keeps its earlier value, which starts at 1.0.
        if (null != gammatableEx){
            gammaFactor = gammatableEx.K;
        }

        loadEffectSettings();
        fillControls();
    }

    /**
     * Holds updating true while it writes, so the watchers and checkbox listeners fired by setText
     * and setChecked return early. It then rebuilds the refresh labels from effectSettings in the
     * same order, so a label's index matches its setting's index.
     */
    public final void fillControls() {
        updating = true;
        tv_pull_clock_frequency.setText(labelForValue(clockValues, effectParam.SclkFreq));
        et_clock_phase.setText("" + effectParam.SclkPhase);
        et_oe_width.setText("" + effectParam.MinOE);
        et_newline_time.setText("" + effectParam.LineTime);
        et_newline_position.setText("" + effectParam.LineBreak);
        tv_pull_gray_level.setText(labelForValue(grayValues, effectParam.GreyBit));
        et_radio_free.setText("" + effectParam.DutyRatio);
        tv_pull_multi_frequency.setText(labelForValue(multiValues, effectParam.FpsMult));
        tv_pull_input_fps.setText(labelForValue(inputFpsValues, effectParam.InputFps));
        cb_color_recover.setChecked(cardInfo.GammaSetting.ColorRestore);
        cb_gray_level.setChecked(cardInfo.GammaSetting.ForceIncr);

        refreshLabels.clear();
        if (null != effectSettings && effectSettings.size() != 0) {
            for (EffectSetting set : effectSettings){
                refreshLabels.add("" + set.RefreshRate());
            }
            tv_pull_radio_refresh.setText(refreshLabels.get(refreshIndex));
            // let the popup pick up the new labels
            refreshPopup.refresh();
        } else {
            tv_pull_radio_refresh.setText("");
        }
        updateEffectDisplay();
        updating = false;
    }

    /**
     * Chooses the builder by chip type. For any other type effectSettings is left as it was, and
     * the sort and index search run on that list.
     */
    public final void loadEffectSettings() {
        if (ReceiveCardConfig.IsDualLatch(cardInfo.ModuleConnectionInfo.ModuleInfo.ChipType)) {
            effectSettings = ByteUtils.buildDualLatch(chainLength, scanNum, effectParam);
        } else if (cardInfo.ModuleConnectionInfo.ModuleInfo.ChipType.equals("通用")) {
            effectSettings = ByteUtils.buildGeneral(chainLength, scanNum, effectParam);
        }

        // Sorts by descending refresh rate, so [960, 3840, 1920] becomes [3840, 1920, 960] and
        // index 0 is the fastest setting.
        Collections.sort(effectSettings, new Comparator<EffectSetting>() {
            @Override
            public int compare(EffectSetting o1, EffectSetting o2) {
                return o1.RefreshRate() > o2.RefreshRate() ? -1 :
                        o1.RefreshRate() == o2.RefreshRate() ? 0 : 1;
            }
        });
        // This stops at the entry whose rate equals refreshRate. It falls through to the last,
        // lowest entry when none matches. With rates [3840, 1920, 960], a refreshRate of 1920
        // gives 1 and 4000 gives 2. On an empty list, refreshIndex keeps its previous value.
        for (int i = 0; i < effectSettings.size(); i++) {
            refreshIndex = i;
            if (effectSettings.get(i).RefreshRate() == refreshRate)
                break;
        }
    }

    /**
     * Shows the real OE width and the brightness of the selected setting. An out-of-range
     * refreshIndex shows error text instead and makes tv_error visible.
     */
    public final void updateEffectDisplay() {
        if (refreshIndex < 0 || refreshIndex >= effectSettings.size()) {
            tv_real_oe_width.setText(R.string.real_width_error);
            et_light_effect.setText("??%");
            tv_error.setVisibility(View.VISIBLE);
            return;
        }
        EffectSetting eff = effectSettings.get(refreshIndex);
        tv_real_oe_width.setText(String.format(getString(R.string.real_width_replace), eff.MinOE()));
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // The brightness is BrightRate × gammaFactor × 100 with format "#.00": 0.5 with factor 1.0
        // shows "50.00%", while 0.005 shows ".50%" because "#" prints no leading zero.
        String brightRate = decimalFormat.format(eff.BrightRate() * gammaFactor * 100);// format 返回的是字符串
        et_light_effect.setText(brightRate + "%");
        tv_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the gamma table from the current GreyBit, the constant 2.8, gammaFactor and both
     * checkbox states. GreyBit is the value from the last recompute or load, not the text in the
     * popup.
     */
    public final void updateGamma() {
        if (updating) {
            return;
        }
        gammaTable = GammaTableEx.Create(effectParam.GreyBit, 2.8, gammaFactor,
                cb_color_recover.isChecked(), cb_gray_level.isChecked());
    }

    /**
     * Does nothing without a valid selection. Otherwise it stores the selected setting and a clone
     * of the gamma table in cardInfo and mirrors four values into the PWM setting when one exists.
     * The cast to EffectSettingEx requires the builders to return that type. The send itself runs
     * off the UI thread.
     */
    public final void submit(boolean save) {
        if (effectSettings == null || refreshIndex < 0 || refreshIndex >= effectSettings.size())
            return;
        cardInfo.EffectSetting = effectSettings.get(refreshIndex);
        cardInfo.GammaSetting = (GammaTableEx) gammaTable.Clone();

        // Setting refreshRate to the submitted setting's rate means a later recompute selects that
        // same rate again, if it is still among the candidates.
        refreshRate = cardInfo.EffectSetting.RefreshRate();
        EffectParam prevCopy = (EffectParam) effectParam.Clone();

        PwmSetting pwmSetting = cardInfo.PwmSetting;
        if (null != pwmSetting) {
            EffectSettingEx ex = (EffectSettingEx) cardInfo.EffectSetting;
            pwmSetting.SetVal("CycleMult", ex.CycleMult());
            pwmSetting.SetVal("ShiftLen", ex.ShiftLen());
            pwmSetting.SetVal("LinePos", ex.LinePos());
            pwmSetting.SetVal("BlankCycle", ex.BlankCycle());
        }
        // The single executor runs sends one at a time in order. A failed send simply returns:
        // nothing is shown and there is no navigation.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            boolean ret = cardController.sendOutputInfo(-1, 0, (ReceiveCardInfo) cardInfo.Clone());
            if (!ret)
                return;
            if (save)
                cardController.getHandler().post(() -> {
                    Intent intent = new Intent(this, WriteFlashActivity.class);
                    CardInfoHolder.getInstance().cardInfo = cardInfo;
                    intent.putExtra("BoxList", boxList);
                    startActivity(intent);
                });
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, just like the toolbar's navigation icon.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
