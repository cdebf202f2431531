/*
 * Builds a screen where the user describes the kind of domestic helper they want and submits it as
 * an order. initData loads the service categories and the first saved address, picks a starting
 * category from the "cId" extra, and initItemService inflates that category's form into mRootView,
 * swapping out the previous form through mStack. The form's click handlers store the user's
 * choices in activity fields: selection lists, single picks, dates and child ages. The wage
 * controls and address picker set up in initView add the wage and address_id. The submit handler
 * reads the fields that belong to the current c_id, joins lists with listToString and
 * mapTransitionList, and posts them to the order endpoint. initView must run before
 * initItemService, because it creates mStack and finds mRootView.
 */
package sr.com.housekeeping.userActivity.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

import sr.com.housekeeping.Dialog.AddressDialog;
import sr.com.housekeeping.Dialog.DateDialog;
import sr.com.housekeeping.Dialog.ServiceContentDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AddRes;
import sr.com.housekeeping.bean.LwaInitRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * Activity that builds and submits the helper-request form; it implements StatusAction so the
 * loading, complete and error states in initData can be shown over the select_hint layout returned
 * by getStatusLayout.
 */
public class LookWhatAuntActivity extends CommonActivity implements StatusAction{
    /**
     * Holds the category form currently attached to mRootView. initItemService pops before it
     * pushes, so the stack never holds more than one view; rootRemoveView relies on this to detach
     * exactly the old form.
     */
    private Stack<View> mStack;
    private LinearLayout mRootView;
    private TextView service_add, due_date, city_tv, service_content;
    /**
     * Request code passed to startActivityForResult when opening the address screen;
     * onActivityResult accepts a result only when the code matches.
     */
    private int REQUEST_CODE = 0x1111;
    private TextView user_rules;
    private EditText demand_et;
    private RecyclerView rv_main, rv_households, rv_area, rv_taste, rv_prominent, rv_old_man, rv_old_age, rv_support,
            rv_support_child, rv_add_child, rv_support_old;
    private StatusLayout select_hint;
    private CommonRecyAdapter mainAdapter, tasteAdapter, areaAdapter, prominentAdapter,
            supportAdapter, addchildAdapter, oldManAdapter, oldageAdapter, householdsAdapter, supportchildAdapter, supportoldAdapter;
    private List<String> tagList, tastetList, areaList, supportchildList, dateList, householdsList, supportList, oldageList,
            oldManList, supportoldList;
    /**
     * Index in the server's category list of the category shown as selected; convert in
     * mainAdapter highlights the row whose position equals this value.
     */
    private int currentMainItem;
    /**
     * Category id that decides which form is inflated and which parameters submit sends; 201, 202,
     * 203 and 204 are the only values with a form and a submit branch.
     */
    private int c_id;
    private ImageView wage_reduction, wage_add;
    private EditText wage_et;
    /**
     * Wage mirrored from wage_et; the minus and plus buttons and the text watcher keep the two in
     * step, and submit sends this value as or_user_estimate_money.
     */
    private int wage;
    private LinearLayout ll_due_date, ll_city, ll_service;
    private TextView add_child;
    /**
     * String values that submit sends: some are set directly by dialogs or single-select clicks,
     * and the rest are built just before sending by joining the selection lists.
     */
    private String areaStr, householdsStr, tasteStr, houseworkStr, herLevel, herDate, outstandingSkills,
            dueDateStr, userChildrenStr, childStr, oldmanSituation, oldmanAge, oldStr;
    /**
     * One Integer per child row in the care-children form; the row count is capped at 3 by the
     * add_child handler.
     */
    private List<Integer> addchildList;
    private TextView submit;
    private int address_id;
    /**
     * Scratch flag set on each taste click from the tapped view's selected state; the selection
     * itself lives in selectTasteList and in the view's selected flag, not here.
     */
    private boolean isTasteSelected = false;
    private List<String> selectTasteList = new ArrayList<>();
    /**
     * -1 means no area chosen yet, so no row matches in convert and none is highlighted.
     */
    private int areaCurrentItem = -1;
    private int householdsCurrentItem = -1;
    private boolean ishouseworkSelected = false;
    private List<String> selecthouseworkList = new ArrayList<>();
    /**
     * Skills picked in the maternity-nurse form, joined with commas into outstandingSkills on
     * submit.
     */
    private List<String> selectList = new ArrayList<>();
    private boolean isSelected = false;
    private boolean issupportchildSelected = false;
    private List<String> selectsupportchildList = new ArrayList<>();
    /**
     * Child age keyed by row position, in insertion order, so mapTransitionList lists the ages in
     * row order. Example: rows aged 3 and 5 give {0=3, 1=5}.
     */
    private LinkedHashMap<Integer, Integer> childAges = new LinkedHashMap<>();
    private boolean isoldManSelected = false;
    private List<String> selectoldManList = new ArrayList<>();
    private boolean isoldageSelected = false;
    private List<String> selectoldageList = new ArrayList<>();
    private boolean issupportoldSelected = false;
    private List<String> selectsupportoldList = new ArrayList<>();
    /**
     * Scratch value shared by all child rows: it holds the age being shown or changed during a
     * single bind or click.
     */
    private int child_age;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_what_aunt;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.look_what_aunt;
    }

    @Override
    protected void initData() {
        //显示加载
        showLoading();
        // A missing extra yields 0, which matches no known category and so reaches the fallback
        // branch below.
        c_id = getIntent().getIntExtra("cId", 0);
        // The address request runs alongside the category request; neither waits for the other.
        initAddress();
        // Fetches the category list; the ids parameter is a fixed value sent with the key.
        OkGo.post(Authority.URL + "api/order/show_info").params("key", Authority.key())
                .params("ids", 2).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("找什么样的阿姨---->>> " + s);
                final LwaInitRes res = GsonManager.getGson(s, LwaInitRes.class);
                // Only code 1 counts as success; any other code shows the error state with a
                // retry, the same as a network failure.
                if (res.getCode() == 1) {
                    showComplete();
                    // Each known cId selects a fixed list position (201→0, 202→1, 203→2, 204→3),
                    // so the code relies on the server returning the categories in that order and
                    // on the list having at least four entries for 204.
                    if (c_id == 201) {
                        //默认数据
                        currentMainItem = 0;
                        initItemService(c_id, res.getData().getList().get(0).getC_service_items());
                    } else if (c_id == 202) {
                        //默认数据
                        currentMainItem = 1;
                        initItemService(c_id, res.getData().getList().get(1).getC_service_items());
                    } else if (c_id == 203) {
                        //默认数据
                        currentMainItem = 2;
                        initItemService(c_id, res.getData().getList().get(2).getC_service_items());
                    } else if (c_id == 204) {
                        //默认数据
                        currentMainItem = 3;
                        initItemService(c_id, res.getData().getList().get(3).getC_service_items());
                    } else {
                        //默认数据
                        currentMainItem = 0;
                        // For an unknown or missing cId, the first category becomes current and
                        // c_id is replaced by that category's own id, so the form and submit
                        // branch follow the server's first entry.
                        c_id = res.getData().getList().get(0).getC_id();
                        initItemService(c_id, res.getData().getList().get(0).getC_service_items());
                    }
                    //主列表意向
                    mainAdapter = new CommonRecyAdapter<LwaInitRes.DataBean.ListBean>(LookWhatAuntActivity.this, R.layout.item_looking_what_aunt, res.getData().getList()) {

                        @Override
                        protected void convert(final ViewRecyHolder holder, final LwaInitRes.DataBean.ListBean item, int position) {
                            TextView item_tv = holder.getView(R.id.item_tv);
                            item_tv.setText(item.getC_name3());
                            // The highlight is worked out on every bind from currentMainItem, so a
                            // full notifyDataSetChanged is enough to move it from the old tab to
                            // the new one.
                            if (position == currentMainItem) {//选中状态
                                item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                            } else {
                                item_tv.setTextColor(Color.BLACK);
                                item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                            }
                            holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //记录当前选中的item
                                    currentMainItem = holder.getLayoutPosition();
                                    mainAdapter.notifyDataSetChanged();
                                    c_id = item.getC_id();
                                    // Switching tabs rebuilds the whole form, which clears that
                                    // category's selection lists and dialog values; the wage,
                                    // demand text and address are kept.
                                    initItemService(c_id, item.getC_service_items());
                                }
                            });
                        }
                    };
                    rv_main.setAdapter(mainAdapter);
                } else {
                    // Retry runs the whole of initData again, so it also re-reads the cId extra
                    // and asks for the address again.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }

    /**
     * 获取地址
     */
    private void initAddress() {
        // Loads the user's saved addresses and uses the first one as the default service address.
        OkGo.post(Authority.URL + "api/address/index").params("key", Authority.key()).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("地址管理--->>" + s);
                AddRes res = GsonFactory.getSingletonGson().fromJson(s, AddRes.class);
                // Only a successful response with at least one address changes the field;
                // otherwise address_id keeps its prior value, which is 0 until an address is
                // picked.
                if (res.getCode() == 1) {
                    if (!res.getData().getList().isEmpty() || res.getData().getList().size() > 0) {
                        // Shows city and street joined by a space, and remembers the id that
                        // submit sends as address_id.
                        service_add.setText(res.getData().getList().get(0).getCity() + " " + res.getData().getList().get(0).getService_address());
                        address_id = res.getData().getList().get(0).getId();
                    }
                }
            }
        });
    }

    /**
     * 根据不同的服务类型显示不同的是数据
     *
     * @param c_id
     * @param c_service_items
     */
    private void initItemService(int c_id, String c_service_items) {
        // Entries of the category's service-items JSON array as strings; only the maternity-nurse
        // form uses them, as the level choices in ServiceContentDialog.
        final List<String> showList = new ArrayList<>();
        try {
            JSONArray jsArr = new JSONArray(c_service_items);
            for (int i = 0; i < jsArr.length(); i++) {
                String str = jsArr.getString(i);
                showList.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Detaches the previous form first, so two category forms are never attached at the same
        // time.
        rootRemoveView();//每次先清除掉之前view
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each known id inflates its own layout, pushes it onto mStack and appends it to
        // mRootView; the default case adds nothing, leaving the area empty after the removal
        // above.
        switch (c_id) {
            case 201://做饭做家务
                view = inflater.inflate(R.layout.item_cook_meal, null);
                // Pushed right away so the next call to rootRemoveView can find and detach it.
                mStack.push(view);//当前view添加到栈
                rv_taste = view.findViewById(R.id.rv_taste);
                GridLayoutManager tasteManager = new GridLayoutManager(getActivity(), 3);
                rv_taste.setLayoutManager(tasteManager);
                tastetList = new ArrayList<>();
                // Earlier taste choices are dropped because the new adapter starts with every tag
                // unselected.
                selectTasteList.clear();
                tastetList.add("本地菜");
                tastetList.add("川湘菜");
                tastetList.add("江浙菜");
                tastetList.add("东北菜");
                tastetList.add("西北菜");
                tastetList.add("粤菜");
                tastetList.add("煲汤");
                tastetList.add("面食");
                tasteAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, tastetList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The new state is the opposite of the view's current selected
                                // flag, so each tap toggles the tag, adding its label to
                                // selectTasteList or removing it.
                                isTasteSelected = !item_tv.isSelected();
                                if (isTasteSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selectTasteList.add(tastetList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    // Removes by value, the first matching label; labels in
                                    // tastetList are distinct, so the right entry goes.
                                    selectTasteList.remove(tastetList.get(position));
                                }
                                LUtil.e("选择的口味---->>" + String.valueOf(selectTasteList));
                            }
                        });
                    }
                };
                rv_taste.setAdapter(tasteAdapter);
                rv_area = view.findViewById(R.id.rv_area);
                GridLayoutManager areaManager = new GridLayoutManager(getActivity(), 3);
                rv_area.setLayoutManager(areaManager);
                areaList = new ArrayList<>();
                areaList.add("50㎡以下");
                areaList.add("60-89㎡");
                areaList.add("90-119㎡");
                areaList.add("120-159㎡");
                areaList.add("160-200㎡");
                areaList.add("200㎡以上");
                areaAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, areaList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, final String item, final int position) {
                        TextView view = holder.getView(R.id.item_tv);
                        view.setText(item);
                        // Single choice: only the row equal to areaCurrentItem is highlighted, and
                        // the rest are drawn in the plain style.
                        if (areaCurrentItem == position) {//选中状态
                            view.setBackgroundResource(R.drawable.bg_item_lwa);
                            view.setTextColor(getResources().getColor(R.color.main_color_tone));
                        } else {
                            view.setTextColor(Color.BLACK);
                            view.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //记录当前选中的item
                                areaCurrentItem = holder.getAdapterPosition();
                                areaAdapter.notifyDataSetChanged();
                                // The label itself is what submit sends as or_user_measure1.
                                areaStr = item;
                                LUtil.e("选择的家庭卫生面积---->>" + areaStr);
                            }
                        });
                    }
                };
                rv_area.setAdapter(areaAdapter);
                rv_households = view.findViewById(R.id.rv_households);
                GridLayoutManager householdsManager = new GridLayoutManager(getActivity(), 3);
                rv_households.setLayoutManager(householdsManager);
                householdsList = new ArrayList<>();
                householdsList.add("1-2人");
                householdsList.add("3-4人");
                householdsList.add("4人以上");
                householdsAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, householdsList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, final String item, final int position) {
                        TextView view = holder.getView(R.id.item_tv);
                        view.setText(item);
                        // Same single-choice pattern as the area list, stored in
                        // householdsCurrentItem and householdsStr.
                        if (householdsCurrentItem == position) {//选中状态
                            view.setBackgroundResource(R.drawable.bg_item_lwa);
                            view.setTextColor(getResources().getColor(R.color.main_color_tone));
                        } else {
                            view.setTextColor(Color.BLACK);
                            view.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //记录当前选中的item
                                householdsCurrentItem = holder.getAdapterPosition();
                                householdsAdapter.notifyDataSetChanged();
                                householdsStr = item;
                                LUtil.e("选择的家庭成员数---->>" + householdsStr);
                            }
                        });
                    }
                };
                rv_households.setAdapter(householdsAdapter);
                rv_support = view.findViewById(R.id.rv_support);
                // Two columns for the two extra-help tags; the choices collect in
                // selecthouseworkList and are sent as or_user_extra_help.
                GridLayoutManager manager = new GridLayoutManager(LookWhatAuntActivity.this, 2);
                rv_support.setLayoutManager(manager);
                supportList = new ArrayList<>();
                // Reset for the same reason as the taste list: the new adapter shows nothing
                // selected.
                selecthouseworkList.clear();
                supportList.add("照顾老人");
                supportList.add("照顾小孩");
                supportAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, supportList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ishouseworkSelected = !item_tv.isSelected();
                                if (ishouseworkSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selecthouseworkList.add(supportList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    selecthouseworkList.remove(supportList.get(position));
                                }
                                LUtil.e("做饭----你需要阿姨辅助做什么--->>" + String.valueOf(selecthouseworkList));
                            }
                        });
                    }
                };
                rv_support.setAdapter(supportAdapter);
                // The form becomes visible only when it is added here, after all its lists are
                // wired.
                mRootView.addView(view);
                break;
            case 202://月嫂
                view = inflater.inflate(R.layout.item_her, null);
                mStack.push(view);//当前view添加到栈
                ll_due_date = view.findViewById(R.id.ll_due_date);
                due_date = view.findViewById(R.id.due_date);
                // Opens a date picker; the chosen date is shown and stored in dueDateStr as
                // "year年month月day日", e.g. 2, 3, 4 gives "2年3月4日" in that shape with the numbers
                // the dialog passes.
                ll_due_date.setOnClickListener(new View.OnClickListener() {//预产期
                    @Override
                    public void onClick(View v) {
                        // 日期对话框
                        new DateDialog.Builder(LookWhatAuntActivity.this)
                                .setTitle("预产期或预计上户日期")
                                .setListener(new DateDialog.OnListener() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void onSelected(Dialog dialog, int year, int month, int day) {
                                        due_date.setText(year + "年" + month + "月" + day + "日");
                                        // This string is what submit sends as or_user_childbirth.
                                        dueDateStr = year + "年" + month + "月" + day + "日";
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                    }
                                }).show();
                    }
                });
                ll_city = view.findViewById(R.id.ll_city);
                city_tv = view.findViewById(R.id.city);
                ll_city.setOnClickListener(new View.OnClickListener() {//地区
                    @Override
                    public void onClick(View v) {
                        // 地址对话框
                        new AddressDialog.Builder(LookWhatAuntActivity.this)
                                .setTitle("选择地区")
                                .setListener(new AddressDialog.OnListener() {

                                    @Override
                                    public void onSelected(Dialog dialog, String province, String city, String area) {
                                        // The region is only displayed; no field keeps it, and
                                        // submit does not send it.
                                        city_tv.setText(province + city + area);
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                    }
                                })
                                .show();
                    }
                });
                ll_service = view.findViewById(R.id.ll_service);
                service_content = view.findViewById(R.id.service_content);
                dateList = new ArrayList<>();
                // Rebuilding the maternity form clears any earlier due date and service choice, so
                // a stale pick is never sent after switching categories.
                dueDateStr = null;
                herLevel = null;
                herDate = null;
                dateList.clear();
                // Fixed service-period choices given to the dialog as its date list.
                dateList.add("26天");
                dateList.add("42天");
                dateList.add("52天");
                dateList.add("待定");
                ll_service.setOnClickListener(new View.OnClickListener() {//服务内容
                    @Override
                    public void onClick(View v) {
                        // The dialog gets the server levels from showList and the fixed periods;
                        // its result shows as "period-level" and fills herDate and herLevel.
                        new ServiceContentDialog.Builder(LookWhatAuntActivity.this)
                                .setTitle("您需要的服务内容")
                                .setLevelList(showList)
                                .setDateList(dateList)
                                .setListener(new ServiceContentDialog.OnListener() {
                                    @Override
                                    public void onSelected(Dialog dialog, String data, String level) {
                                        dialog.dismiss();
                                        // For example, picking "42天" and a level L shows "42天-L"
                                        // and stores herDate "42天" and herLevel L.
                                        service_content.setText(data + "-" + level);
                                        herLevel = level;
                                        herDate = data;
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
                rv_prominent = view.findViewById(R.id.rv_prominent);
                GridLayoutManager manager_prominent = new GridLayoutManager(getActivity(), 3);
                rv_prominent.setLayoutManager(manager_prominent);
                tagList = new ArrayList<>();
                // Skill tags for this form use selectList, which is emptied here because the new
                // adapter starts unselected.
                selectList.clear();
                tagList.add("有双胞胎经验");
                tagList.add("有早教经验");
                tagList.add("会本地方言");
                tagList.add("普通话标准");
                tagList.add("月子餐好吃");
                tagList.add("需长期服务");
                prominentAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, tagList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggle pattern as in the taste list, writing to selectList.
                                isSelected = !item_tv.isSelected();
                                if (isSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selectList.add(tagList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    selectList.remove(tagList.get(position));
                                }
                                LUtil.e("选择的突出技能---->>" + String.valueOf(selectList));
                            }
                        });
                    }
                };
                rv_prominent.setAdapter(prominentAdapter);
                mRootView.addView(view);
                break;
            case 203://照顾小孩
                view = inflater.inflate(R.layout.item_care_children, null);
                mStack.push(view);//当前view添加到栈
                rv_support_child = view.findViewById(R.id.rv_support_child);
                // Two columns for the extra-help tags of the children form, collected in
                // selectsupportchildList.
                GridLayoutManager manager_child = new GridLayoutManager(LookWhatAuntActivity.this, 2);
                rv_support_child.setLayoutManager(manager_child);
                supportchildList = new ArrayList<>();
                selectsupportchildList.clear();
                supportchildList.add("做饭做家务");
                supportchildList.add("照顾老人");
                supportchildAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, supportchildList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                issupportchildSelected = !item_tv.isSelected();
                                if (issupportchildSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selectsupportchildList.add(supportchildList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    selectsupportchildList.remove(supportchildList.get(position));
                                }
                                LUtil.e("小孩----你需要阿姨辅助做什么---->>" + String.valueOf(selectsupportchildList));
                            }
                        });
                    }
                };
                rv_support_child.setAdapter(supportchildAdapter);
                rv_add_child = view.findViewById(R.id.rv_add_child);
                LinearLayoutManager addChildManager = new LinearLayoutManager(LookWhatAuntActivity.this);
                addChildManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_add_child.setLayoutManager(addChildManager);
                addchildList = new ArrayList<>();
                // Ages from any earlier children form are dropped; the list starts with one row
                // whose item value is 1.
                childAges.clear();
                addchildList.add(1);
                addchildAdapter = new CommonRecyAdapter<Integer>(this, R.layout.item_add_child, addchildList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, Integer item, final int position) {
                        // Each bind writes the row's item value into childAges under its position
                        // and shows it. Since items are added as 1, a freshly bound row starts at
                        // age 1.
                        childAges.put(position, item);
                        child_age = childAges.get(position);
                        TextView sorting = holder.getView(R.id.sorting);
                        // Row label counts from one: position 0 shows "第 1 位".
                        sorting.setText("第 " + (position + 1) + " 位");
                        final EditText child_et = holder.getView(R.id.child_et);
                        child_et.setText(child_age + "");
                        child_et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Typed ages are copied into childAges; an empty field is skipped,
                                // so the map keeps the last non-empty value.
                                if (!TextUtils.isEmpty(editable)) {
                                    childAges.put(position, Integer.parseInt(editable.toString()));
                                }
                            }
                        });
                        ImageView child_reduction = holder.getView(R.id.child_reduction);
                        child_reduction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A decrement is refused only once the age is already below 1, so
                                // the smallest age reachable with the button is 0; 1 becomes 0,
                                // and a second tap shows the toast.
                                if (childAges.get(position) < 1) {
                                    ToastUtils.show("不能再减少了");
                                    return;
                                }
                                child_age = childAges.get(position);
                                // The map is read, changed and written back, and the field is
                                // updated so it matches.
                                child_age--;
                                child_et.setText(child_age + "");
                                childAges.put(position, child_age);
                                LUtil.e("map--->> " + childAges.toString());
                            }
                        });
                        ImageView child_add = holder.getView(R.id.child_add);
                        child_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int age = childAges.get(position);
                                // Upper bound: at 12 the button only shows a toast; 11 can still
                                // step to 12.
                                if (age >= 12) {
                                    ToastUtils.show("不能增加了");
                                    return;
                                }
                                child_age = childAges.get(position);
                                child_age++;
                                child_et.setText(child_age + "");
                                childAges.put(position, child_age);
                                LUtil.e("map--->> " + childAges.toString());
                            }
                        });
                        //删除按钮只在最后一位（非第一位）上显示
                        final TextView delete = holder.getView(R.id.delete);
                        // Delete is visible only on the last row, and never on the first, so a
                        // single child cannot be removed.
                        if (position == 0 || position != addchildList.size() - 1) {
                            delete.setVisibility(View.INVISIBLE);
                        } else {
                            delete.setVisibility(View.VISIBLE);
                        }
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //只能从最后一位开始删除
                                if (position != addchildList.size() - 1) {
                                    ToastUtils.show("请依次删除!");
                                    return;
                                }
                                // The map entry and the list row are removed under the same
                                // position, which is the last one, so the remaining keys stay
                                // 0..size-1.
                                childAges.remove(position);//删除
                                addchildList.remove(position);
                                addchildAdapter.notifyItemRemoved(position);
                                // Rebinds from the removed position onward so the remaining rows
                                // get fresh positions, labels and delete visibility.
                                addchildAdapter.notifyItemRangeChanged(position, addchildList.size());
                                LUtil.e("map--->> " + childAges.toString());
                            }
                        });
                    }
                };
                rv_add_child.setAdapter(addchildAdapter);
                add_child = view.findViewById(R.id.add_child);
                add_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than 2 rows is refused, so at most 3 children: sizes go 1→2→3, and
                        // a tap at size 3 shows the toast.
                        if (addchildList.size() > 2) {
                            ToastUtils.show("最多添加3位小孩");
                            return;
                        }
                        // The new row gets item value 1, which its first bind writes into
                        // childAges.
                        addchildList.add(1);
                        addchildAdapter.notifyItemInserted(addchildList.size() - 1);
                        // Rebinding the new last row shows its delete button; the previous last
                        // row keeps its binding until it is bound again.
                        addchildAdapter.notifyItemRangeChanged(addchildList.size() - 1, addchildList.size());
                    }
                });
                mRootView.addView(view);
                break;
            case 204://照顾老人
                view = inflater.inflate(R.layout.item_care_elderly, null);
                mStack.push(view);//当前view添加到栈
                // Elderly form: three multi-select groups (condition, age range, extra help) whose
                // labels collect in their own lists and are sent as or_user_old_status,
                // or_user_old_age and or_user_extra_help.
                rv_old_man = view.findViewById(R.id.rv_old_man);
                GridLayoutManager oldManManager = new GridLayoutManager(getActivity(), 3);
                rv_old_man.setLayoutManager(oldManManager);
                oldManList = new ArrayList<>();
                // Cleared because the adapter below starts with nothing selected.
                selectoldManList.clear();
                oldManList.add("能自理·女性");
                oldManList.add("不自理·女性");
                oldManList.add("能自理·男性");
                oldManList.add("不自理·男性");
                oldManAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, oldManList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same toggle pattern as the taste list; several conditions may be
                                // picked at once.
                                isoldManSelected = !item_tv.isSelected();
                                if (isoldManSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selectoldManList.add(oldManList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    selectoldManList.remove(oldManList.get(position));
                                }
                                LUtil.e("选择的老人情况---->>" + String.valueOf(selectoldManList));
                            }
                        });
                    }
                };
                rv_old_man.setAdapter(oldManAdapter);
                rv_old_age = view.findViewById(R.id.rv_old_age);
                GridLayoutManager oldAgeManager = new GridLayoutManager(getActivity(), 3);
                rv_old_age.setLayoutManager(oldAgeManager);
                oldageList = new ArrayList<>();
                // Age ranges are multi-select too, so more than one range can be sent, joined by
                // commas.
                selectoldageList.clear();
                oldageList.add("50岁以下");
                oldageList.add("51-59岁");
                oldageList.add("60-69岁");
                oldageList.add("70-79岁");
                oldageList.add("80岁以上");
                oldageAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, oldageList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isoldageSelected = !item_tv.isSelected();
                                if (isoldageSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selectoldageList.add(oldageList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    selectoldageList.remove(oldageList.get(position));
                                }
                                LUtil.e("选择的老人年纪---->>" + String.valueOf(selectoldageList));
                            }
                        });
                    }
                };
                rv_old_age.setAdapter(oldageAdapter);
                rv_support_old = view.findViewById(R.id.rv_support_old);
                GridLayoutManager supportOldManager = new GridLayoutManager(LookWhatAuntActivity.this, 2);
                rv_support_old.setLayoutManager(supportOldManager);
                supportoldList = new ArrayList<>();
                // Extra-help choices for the elderly form go to selectsupportoldList.
                selectsupportoldList.clear();
                supportoldList.add("做饭做家务");
                supportoldList.add("照顾小孩");
                supportoldAdapter = new CommonRecyAdapter<String>(this, R.layout.item_prominent, supportoldList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                issupportoldSelected = !item_tv.isSelected();
                                if (issupportoldSelected) {
                                    item_tv.setSelected(true);
                                    item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                                    item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    selectsupportoldList.add(supportoldList.get(position));
                                } else {
                                    item_tv.setSelected(false);
                                    item_tv.setTextColor(Color.BLACK);
                                    item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                                    selectsupportoldList.remove(supportoldList.get(position));
                                }
                                LUtil.e("老人----你需要阿姨辅助做什么---->>" + String.valueOf(selectsupportoldList));
                            }
                        });
                    }
                };
                rv_support_old.setAdapter(supportoldAdapter);
                mRootView.addView(view);
                break;
            default:
                break;
        }
    }

    //移除之前添加的服务view
    private void rootRemoveView() {
        // Pops at most one view, which matches the one-view-at-a-time use of mStack; on an empty
        // stack nothing happens.
        if (mStack.size() > 0) {
            mRootView.removeView(mStack.pop());
        }
    }

    @Override
    protected void initView() {
        //缺省图点击事件
        select_hint = findViewById(R.id.select_hint);
        //服务要求
        demand_et = findViewById(R.id.demand_et);
        //顶部选项
        rv_main = findViewById(R.id.rv_main);
        // Category tabs are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(LookWhatAuntActivity.this, 2);
        rv_main.setLayoutManager(manager);
        //栈
        mStack = new Stack<>();
        //用于替换
        mRootView = findViewById(R.id.root_view);
        //工资
        wage_et = findViewById(R.id.wage_et);
        // The starting wage is parsed from the text the layout puts in wage_et, so that text must
        // be a valid integer or this throws.
        wage = Integer.parseInt(wage_et.getText().toString());
        wage_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field leaves wage at its last value, so clearing the text and then
                // pressing a button changes that earlier value.
                if (!TextUtils.isEmpty(editable)) {
                    wage = Integer.parseInt(editable.toString());
                }
            }
        });
        // Moves the cursor after the preset text so typing adds to the end.
        wage_et.setSelection(wage_et.getText().length());//光标放在最后
        wage_reduction = findViewById(R.id.wage_reduction);
        wage_reduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A decrease is refused only while wage is under 100, so 100 can step to 0, but 50
                // stays at 50.
                if (wage < 100) {
                    ToastUtils.show("工资再低就找不到阿姨啦~");
                    return;
                }
                // Setting the text fires afterTextChanged, which parses the same value back into
                // wage.
                wage -= 100;
                wage_et.setText(wage + "");
            }
        });
        wage_add = findViewById(R.id.wage_add);
        wage_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit on increases.
                wage += 100;
                wage_et.setText(wage + "");
            }
        });
        //我已阅读并同意《隐私政策》与《用户服务协议》,并同意接受服务咨询和阿姨推荐.
        user_rules = findViewById(R.id.user_rules);
        // The span indexes count characters of this string: 7 to 13 covers 《隐私政策》 and 14 to 22
        // covers 《用户服务协议》, so changing the sentence means changing the indexes too.
        SpannableString style = new SpannableString("我已阅读并同意《隐私政策》与《用户服务协议》,并同意接受服务咨询和阿姨推荐.");
        //设置文字颜色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#454CCE")), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#454CCE")), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended, not set, so any text already in the layout's TextView stays in front of the
        // styled sentence.
        user_rules.append(style);
        //服务地址
        service_add = findViewById(R.id.service_add);
        service_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LookWhatAuntActivity.this, AddActivity.class);
                // The chosen address comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交订单
                String url = Authority.URL + "api/order/add";
                // Each known category sends its own parameter set, and all of them include key,
                // c_id, demand text, wage and address_id. Any other c_id matches no case, and the
                // tap sends nothing.
                switch (c_id) {
                    case 201://做饭做家务
                        // Multi-select lists are turned into comma-joined strings here, at send
                        // time, so the values sent are the choices current at the tap.
                        tasteStr = listToString(selectTasteList);
                        houseworkStr = listToString(selecthouseworkList);
                        LUtil.e("cid-->> " + c_id);
                        LUtil.e("or_user_demand-->> " + demand_et.getText().toString());
                        LUtil.e("or_user_flavor-->> " + tasteStr);
                        LUtil.e("or_user_measure1-->> " + areaStr);
                        LUtil.e("or_user_family-->> " + householdsStr);
                        LUtil.e("or_user_estimate_money-->> " + wage);
                        LUtil.e("or_user_extra_help-->> " + houseworkStr);
                        LUtil.e("address_id-->> " + address_id);
                        // areaStr and householdsStr go out as they stand; if no tile was tapped
                        // they are still unset.
                        OkGo.post(url)
                                .params("key", Authority.key())
                                .params("c_id", c_id)
                                .params("or_user_demand", demand_et.getText().toString())
                                .params("or_user_flavor", tasteStr)
                                .params("or_user_measure1", areaStr)
                                .params("or_user_family", householdsStr)
                                .params("or_user_estimate_money", wage)
                                .params("or_user_extra_help", houseworkStr)
                                .params("address_id", address_id)
                                .execute(new DialogCallback(LookWhatAuntActivity.this) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LUtil.e("做饭做家务-->> " + s);
                                        final SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                        // On code 1, the server message is shown and the screen
                                        // closes after 500 ms; any other code only shows the
                                        // message and keeps the form for another try.
                                        if (res.getCode() == 1) {
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(res.getMsg());
                                                    finish();
                                                }
                                            }, 500);
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                        break;
                    case 202://月嫂
                        // Skills are joined here, while herLevel, herDate and dueDateStr come from
                        // the dialogs and are still null if a dialog was never used.
                        outstandingSkills = listToString(selectList);
                        OkGo.post(url)
                                .params("key", Authority.key())
                                .params("c_id", c_id)
                                .params("or_user_demand", demand_et.getText().toString())
                                .params("or_user_matron", herLevel)
                                .params("or_user_period", herDate)
                                .params("or_user_childbirth", dueDateStr)
                                .params("or_user_skill", outstandingSkills)
                                .params("address_id", address_id)
                                .params("or_user_estimate_money", wage)
                                .execute(new DialogCallback(LookWhatAuntActivity.this) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LUtil.e("月嫂-->> " + s);
                                        final SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                        if (res.getCode() == 1) {
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(res.getMsg());
                                                    finish();
                                                }
                                            }, 500);
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                        break;
                    case 203://照顾小孩
                        // Ages are turned into labelled strings in row order and joined; for
                        // example, {0=3, 1=5} becomes "3岁,5岁".
                        userChildrenStr = listToString(mapTransitionList(childAges));
                        childStr = listToString(selectsupportchildList);
                        OkGo.post(url).params("key", Authority.key())
                                .params("c_id", c_id)
                                .params("or_user_demand", demand_et.getText().toString())
                                .params("or_user_children", userChildrenStr)
                                .params("or_user_extra_help", childStr)
                                .params("or_user_estimate_money", wage)
                                .params("address_id", address_id)
                                .execute(new DialogCallback(LookWhatAuntActivity.this) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LUtil.e("照顾小孩-->> " + s);
                                        final SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                        if (res.getCode() == 1) {
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(res.getMsg());
                                                    finish();
                                                }
                                            }, 500);
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                        break;
                    case 204://照顾老人
                        // Each of the three elderly lists is joined separately; an empty list
                        // gives an empty string.
                        oldmanSituation = listToString(selectoldManList);
                        oldmanAge = listToString(selectoldageList);
                        oldStr = listToString(selectsupportoldList);
                        OkGo.post(url)
                                .params("key", Authority.key())
                                .params("c_id", c_id)
                                .params("or_user_demand", demand_et.getText().toString())
                                .params("or_user_old_status", oldmanSituation)
                                .params("or_user_old_age", oldmanAge)
                                .params("or_user_extra_help", oldStr)
                                .params("or_user_estimate_money", wage)
                                .params("address_id", address_id)
                                .execute(new DialogCallback(LookWhatAuntActivity.this) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LUtil.e("照顾老人-->> " + s);
                                        final SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                        if (res.getCode() == 1) {
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(res.getMsg());
                                                    finish();
                                                }
                                            }, 500);
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                        break;
                }
            }
        });
    }

    //缺省页的处理。用StatusAction
    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the StatusLayout that StatusAction works on; select_hint is found in initView.
        return select_hint;
    }

    /*
     * 将Map中的所有的值放到List中
     * */
    public static List mapTransitionList(LinkedHashMap param) {
        // Builds a list of each map value with "岁" appended, in the map's iteration order, which
        // for a LinkedHashMap is insertion order; an empty map gives an empty list.
        List list = new ArrayList<>();
        Iterator iterator = param.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            list.add(entry.getValue() + "岁");
        }
        return list;
    }

    /**
     * List To String
     *
     * @param list
     * @return
     */
    public static String listToString(List<String> list) {
        // Null in gives null out, while an empty list gives an empty string.
        if (list == null) {
            return null;
        }
        // Joins the items with commas and no spaces, adding a comma before every item except the
        // first: ["a","b","c"] becomes "a,b,c", and ["a"] becomes "a".
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String real : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(real);
        }
        return result.toString();
    }

    /*
     * 接收从地址页返回的数据
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this screen's request is taken; a cancelled pick leaves the
        // current address and id as they were.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // The returned name replaces the whole text shown, while initAddress showed city and
            // street together.
            String address = data.getStringExtra("return_aoiName");
            service_add.setText(address);
            // A result without "return_id" sets address_id to 0.
            address_id = data.getIntExtra("return_id", 0);
        }
    }
}
