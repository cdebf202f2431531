/*
 * Shows the lessons of one course as a vertical list, taking the lesson list from the fragment
 * arguments rather than from a network request. newInstance stores the list under the key content.
 * initView attaches a vertical LinearLayoutManager to rv_home, and initData reads the list back
 * and passes it to showListData, which needs rv_home to exist already. Each row shows the lesson
 * name, its time and a status caption, styles its play button by lesson status, and opens
 * VideoPlayActivity when tapped, but only for playable statuses.
 */
package sr.com.housekeeping.serviceFragment.classroom;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sr.com.housekeeping.R;
import sr.com.housekeeping.VideoPlayActivity;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.CourseDetailRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;

public class CourseContentFragment extends CommonLazyFragment {

    private WrapRecyclerView rv_home;
    private CommonRecyAdapter homeAdapter;

    /**
     * The list is stored as a parcelable ArrayList, so the lesson bean has to be Parcelable, and
     * initData must read it back under the same content key.
     */
    public static CourseContentFragment newInstance(ArrayList<CourseDetailRes.DataBean.InfoBean.CurriculumArr2Bean> content) {
        CourseContentFragment fragment = new CourseContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_content;
    }

    @Override
    protected void initView() {
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // getArguments returns null when the fragment was created without newInstance, so this
        // line relies on newInstance having been used.
        ArrayList<CourseDetailRes.DataBean.InfoBean.CurriculumArr2Bean> content = bundle.getParcelableArrayList("content");
        showListData(content);
    }

    @Override
    protected int getTitleBarId() {

        return 0;
    }

    /**
     * Builds the adapter only once, over the list it is given. A later call only notifies the
     * existing adapter and ignores its argument, so new data has to go into the list the adapter
     * already holds.
     */
    private void showListData(ArrayList<CourseDetailRes.DataBean.InfoBean.CurriculumArr2Bean> content) {
        if (homeAdapter == null) {
            homeAdapter = new CommonRecyAdapter<CourseDetailRes.DataBean.InfoBean.CurriculumArr2Bean>(getActivity(), R.layout.item_course_content, content) {
                @Override
                protected void convert(ViewRecyHolder holder, final CourseDetailRes.DataBean.InfoBean.CurriculumArr2Bean item, int position) {
                    TextView name = holder.getView(R.id.name);
                    name.setText(item.getKc_name());

                    TextView time = holder.getView(R.id.time);
                    time.setText(item.getKc_time());

                    LinearLayout llPlay = holder.getView(R.id.ll_play);

                    TextView tvPlay = holder.getView(R.id.play_tv);
                    tvPlay.setText(item.getKc_status_title());

                    ImageView ivPlay = holder.getView(R.id.play_iv);
                    // Status -1 gets the lock icon, lock background and dark caption. Every other
                    // value gets the play icon, play background and the other caption colour,
                    // including values the click handler below will not play.
                    if (item.getKc_status() == -1) {
                        ivPlay.setImageResource(R.mipmap.suo);
                        llPlay.setBackgroundResource(R.drawable.bg_course_suo);
                        tvPlay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        ivPlay.setImageResource(R.mipmap.bofang);
                        llPlay.setBackgroundResource(R.drawable.bg_course_play);
                        tvPlay.setTextColor(Color.parseColor("#925626"));
                    }
                    holder.setOnClickListener(R.id.ll_play, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only statuses 0 and 1 start playback. A row with status 2 shows the
                            // play styling, but tapping it does nothing, and -1 rows do nothing
                            // either.
                            if (item.getKc_status() == 0 || item.getKc_status() == 1) {
                                new VideoPlayActivity.Builder()
                                        .setVideoTitle(item.getKc_name())
                                        .setVideoSource(item.getKc_url())
                                        .start(getActivity());
                            }
                        }
                    });

                }
            };
            rv_home.setAdapter(homeAdapter);
        } else {
            homeAdapter.notifyDataSetChanged();
        }
    }

}
