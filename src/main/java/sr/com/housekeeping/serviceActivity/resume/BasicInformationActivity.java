/*
 * Shows and edits a worker's basic résumé profile. initView fills four NiceSpinner option lists
 * and wires each selection into a string field. It also sets up the date picker, the add-language
 * dialog and the save button. initData posts to the worker-information list endpoint and, on code
 * 1, either restores saved values into the spinners and text fields or falls back to defaults,
 * then builds the language grid adapter. The fallback reads the first entry of each option list,
 * so it expects initView to have filled them first. Saving reads the string fields and the
 * selectList of chosen languages and posts them to the add endpoint.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;

import sr.com.housekeeping.Dialog.DateDialog;
import sr.com.housekeeping.Dialog.InputDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.BasicInformationRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class BasicInformationActivity extends CommonActivity {
    private EditText number, political, faith;
    /**
     * Option lists for the spinners. Restoring a saved value in initData picks a spinner index by
     * its position in these lists, so the order here and the index mapping there must stay in
     * step.
     */
    private List<String> mandarinData = new LinkedList<>(), schoolingData = new LinkedList<>(), familyData = new LinkedList<>();
    private NiceSpinner mandarin_ns, schooling_ns, family_ns, marital_ns;
    private TextView employed_time, save;
    /**
     * The current value of each field, as it will be sent on save. Spinner listeners, the date
     * dialog and initData write these, and each stays null until one of them runs.
     */
    private String mandarinStr, schoolingStr, familyStr, employedTimeStr, maritalStr, languageStr;
    private RecyclerView rv_language;
    private CommonRecyAdapter languageAdapter;
    /**
     * Every language shown in the grid, selected or not. selectList holds the subset the user has
     * highlighted, and only that subset is saved.
     */
    private List<String> languageList = new ArrayList<>();
    private TextView add_language;
    private List<String> selectList = new ArrayList<>();
    /**
     * Overwritten by initData and by each grid tap. The tap handler works out the new state from
     * the view's own selected flag, not from this field.
     */
    private boolean isSelected = false;
    private List<String> maritalData = new LinkedList<>();

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "api/workerinformation/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("基本信息查看--->> " + s);
                        BasicInformationRes res = GsonManager.getGson(s, BasicInformationRes.class);
                        // Only code 1 is handled. Any other code leaves the fields unset and no
                        // adapter is attached, so the language grid stays empty.
                        if (res.getCode() == 1){
                            // A null info means no profile has been saved yet, which leads to the
                            // default branch below.
                            if (res.getData().getInfo() != null){
                                languageList.clear();
                                languageList.addAll(res.getData().getInfo().getInformation_language_text());
                                // Every saved language starts out selected, so saving again
                                // without any taps resubmits the same set.
                                selectList.addAll(languageList);
                                isSelected = true;
                                // The saved text is matched to its index in mandarinData: for
                                // example, '一般' is third there, so it selects index 2. A value not
                                // in the list leaves the spinner where it was, but it is still
                                // kept in mandarinStr below and sent back unchanged on save.
                                if (TextUtils.equals(res.getData().getInfo().getInformation_language_level(), "良好")){
                                    mandarin_ns.setSelectedIndex(0);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_language_level(), "优秀")){
                                    mandarin_ns.setSelectedIndex(1);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_language_level(), "一般")){
                                    mandarin_ns.setSelectedIndex(2);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_language_level(), "较差")){
                                    mandarin_ns.setSelectedIndex(3);
                                }
                                mandarinStr = res.getData().getInfo().getInformation_language_level();
                                // The same index lookup, here against schoolingData. These seven
                                // strings must match the order used in initView.
                                if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "小学以下")){
                                    schooling_ns.setSelectedIndex(0);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "小学")){
                                    schooling_ns.setSelectedIndex(1);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "高中/中专")){
                                    schooling_ns.setSelectedIndex(2);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "大专")){
                                    schooling_ns.setSelectedIndex(3);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "本科")){
                                    schooling_ns.setSelectedIndex(4);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "研究生")){
                                    schooling_ns.setSelectedIndex(5);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_education(), "研究后")){
                                    schooling_ns.setSelectedIndex(6);
                                }
                                schoolingStr = res.getData().getInfo().getInformation_education();
                                // The same index lookup against the three familyData entries.
                                if (TextUtils.equals(res.getData().getInfo().getInformation_family(), "0-3人")){
                                    family_ns.setSelectedIndex(0);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_family(), "4-6人")){
                                    family_ns.setSelectedIndex(1);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_family(), "7人以上")){
                                    family_ns.setSelectedIndex(2);
                                }
                                familyStr = res.getData().getInfo().getInformation_family();
                                // The same index lookup against the four maritalData entries.
                                if (TextUtils.equals(res.getData().getInfo().getInformation_marriage(), "未婚")){
                                    marital_ns.setSelectedIndex(0);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_marriage(), "已婚")){
                                    marital_ns.setSelectedIndex(1);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_marriage(), "离异")){
                                    marital_ns.setSelectedIndex(2);
                                }else if (TextUtils.equals(res.getData().getInfo().getInformation_marriage(), "丧偶")){
                                    marital_ns.setSelectedIndex(3);
                                }
                                maritalStr = res.getData().getInfo().getInformation_marriage();

                                // The stored practice-date text is shown as it is and reused for
                                // save, so if the field is left alone the same text is
                                // resubmitted.
                                employed_time.setText(res.getData().getInfo().getInformation_practice());
                                employedTimeStr = res.getData().getInfo().getInformation_practice();
                                // Concatenating with an empty string turns the number into text,
                                // whatever type the getter returns, before it goes into the
                                // EditText.
                                number.setText(res.getData().getInfo().getInformation_num()+"");
                                faith.setText(res.getData().getInfo().getInformation_religion());
                                political.setText(res.getData().getInfo().getInformation_political());
                            }else {
                                // No saved profile: three default languages are offered. None of
                                // them is selected, because selectList stays empty here.
                                languageList.clear();
                                languageList.add("普通话");
                                languageList.add("本地话");
                                languageList.add("英语");
                                isSelected = false;
                                // get(0) requires initView to have filled these lists already; on
                                // empty lists it would throw. Each field starts as the first
                                // option so that save never sends a null for them.
                                mandarinStr = mandarinData.get(0);
                                schoolingStr = schoolingData.get(0);
                                familyStr = familyData.get(0);
                                maritalStr = maritalData.get(0);
                                // The date field shows placeholder text while employedTimeStr
                                // stays null until a date is picked.
                                employed_time.setText("请选择");
                                number.setHint("请输入");
                                faith.setHint("请输入");
                                political.setHint("请输入");
                            }
                            // The adapter is created only here, after the response arrives. Until
                            // then languageAdapter is null, and the add-language dialog skips its
                            // notify calls.
                            languageAdapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_prominent, languageList) {
                                @Override
                                protected void convert(final ViewRecyHolder holder, final String item, int position) {
                                    final TextView item_tv = holder.getView(R.id.item_tv);
                                    item_tv.setText(item);
                                    // Rows are recycled, so each bind resets the selected flag,
                                    // background and text colour from selectList membership rather
                                    // than trusting the view's previous state.
                                    if (selectList.contains(item)) {
                                        item_tv.setSelected(true);
                                        item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                        item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    } else {
                                        item_tv.setSelected(false);
                                        item_tv.setTextColor(Color.BLACK);
                                        item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                        selectList.remove(item);
                                    }
                                    // A new listener is set on every bind, so it always captures
                                    // the item and TextView of the row as currently bound.
                                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The new state is the opposite of what the view shows
                                            // now. Selecting adds the language to selectList and
                                            // deselecting removes it, so the saved set follows the
                                            // taps.
                                            isSelected = !item_tv.isSelected();
                                            if (isSelected) {
                                                item_tv.setSelected(true);
                                                item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                                item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                                selectList.add(item);
                                            } else {
                                                item_tv.setSelected(false);
                                                item_tv.setTextColor(Color.BLACK);
                                                item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                                selectList.remove(item);
                                            }
                                            LUtil.e("选择的语言---->>" + String.valueOf(selectList));
                                        }
                                    });

                                }
                            };
                            rv_language.setAdapter(languageAdapter);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_information;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.basic_information;
    }

    @Override
    protected void initView() {
        mandarin_ns = findViewById(R.id.mandarin_ns);
        mandarinData.add("良好");
        mandarinData.add("优秀");
        mandarinData.add("一般");
        mandarinData.add("较差");
        mandarin_ns.attachDataSource(mandarinData);
        // Each listener stores the option text, not its index, so the value sent on save is the
        // same string the spinner shows.
        mandarin_ns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                LUtil.e("--->>" + mandarinData.get(position));
                mandarinStr = mandarinData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        schooling_ns = findViewById(R.id.schooling_ns);
        schoolingData.add("小学以下");
        schoolingData.add("小学");
        schoolingData.add("高中/中专");
        schoolingData.add("大专");
        schoolingData.add("本科");
        schoolingData.add("研究生");
        schoolingData.add("研究后");
        schooling_ns.attachDataSource(schoolingData);
        schooling_ns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                schoolingStr = schoolingData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        family_ns = findViewById(R.id.family_ns);
        familyData.add("0-3人");
        familyData.add("4-6人");
        familyData.add("7人以上");
        family_ns.attachDataSource(familyData);
        family_ns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                familyStr = familyData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        marital_ns = findViewById(R.id.marital_ns);
        maritalData.add("未婚");
        maritalData.add("已婚");
        maritalData.add("离异");
        maritalData.add("丧偶");
        marital_ns.attachDataSource(maritalData);
        marital_ns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                maritalStr = maritalData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        employed_time = findViewById(R.id.employed_time);
        // The chosen year, month and day are joined with the characters 年, 月 and 日 in that order.
        // That one string is both displayed and saved, with the numbers exactly as the dialog
        // reports them.
        employed_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 对话框点击监听事件
                new DateDialog.Builder(BasicInformationActivity.this)
                        .setTitle("从业日期")
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int day) {
                                employed_time.setText(year + "年" + month + "月" + day + "日");
                                employedTimeStr = year + "年" + month + "月" + day + "日";
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                        .show();
            }
        });
        number = findViewById(R.id.number);
        political = findViewById(R.id.political);
        faith = findViewById(R.id.faith);

        rv_language = findViewById(R.id.rv_language);
        // Three columns, so the language chips wrap into rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_language.setLayoutManager(gridLayoutManager);
        add_language = findViewById(R.id.add_language);
        add_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InputDialog.Builder(BasicInformationActivity.this)
                        .setTitle("添加语言")
                        .setContent("")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog, String content) {
                                // A new language is appended unselected. It is not added to
                                // selectList, so it is saved only if the user taps it afterwards.
                                isSelected = false;
                                languageList.add(content);
                                // Notifying happens only once initData has created the adapter;
                                // before that the RecyclerView has no adapter to refresh.
                                if (languageAdapter != null) {
                                    languageAdapter.notifyItemInserted(languageList.size() - 1);
                                    languageAdapter.notifyItemRangeChanged(languageList.size(), languageList.size());
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the selected languages are sent, joined by '|': for example, ['普通话','英语']
                // becomes '普通话|英语'. With nothing selected an empty string is sent.
                languageStr = listToString(selectList);
                // Spinner and date values come from the fields set by listeners or initData. The
                // free-text fields are read from their EditTexts at the moment of the tap.
                OkGo.<String>post(Authority.URL + "api/workerinformation/add")
                        .params("key", Authority.key())
                        .params("information_num", number.getText().toString())//编号
                        .params("information_language_level", mandarinStr)//普通话水平
                        .params("information_education", schoolingStr)//学历
                        .params("information_religion", faith.getText().toString())//宗教信仰
                        .params("information_family", familyStr)//家庭人数
                        .params("information_political", political.getText().toString())//政治面貌
                        .params("information_marriage", maritalStr)//婚姻状况
                        .params("information_practice", employedTimeStr)//从业时间
                        .params("information_language_text", languageStr)//语言
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("提交基础信息--->>" + s);
                                SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                // Both outcomes show the server's message, but only code 1 closes
                                // the screen, so a rejected save keeps the user's edits on screen.
                                if (res.getCode() == 1){
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Puts '|' only between items, so a single item gets no separator and an empty list gives an
     * empty string. A null list returns null instead of throwing, and a null element is appended
     * as the text 'null' by StringBuilder.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append("|");
            }
            result.append(string);
        }
        return result.toString();
    }

}
