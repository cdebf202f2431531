/*
 * Renders a course introduction string into a TextView using the RichText library. The string
 * comes from the fragment arguments under the key data. initView has to run before initData,
 * because initData renders into the content view that initView looks up.
 */
package sr.com.housekeeping.serviceFragment.classroom;

import android.os.Bundle;
import android.widget.TextView;

import com.zzhoujay.richtext.RichText;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;

public class CourseIntroductionFragment extends CommonLazyFragment {

    private TextView content;
    private String dataStr;

    public static CourseIntroductionFragment newInstance(String data) {
        CourseIntroductionFragment fragment = new CourseIntroductionFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_introduction;
    }

    @Override
    protected void initView() {
        content = findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        Bundle argument = getArguments();
        dataStr = argument.getString("data");
        // bind(this) tags the render with this fragment. showBorder and the Integer.MIN_VALUE
        // width and height are passed straight through as the library's image options.
        RichText.from(dataStr)
                .bind(this)
                .showBorder(true)
                .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(content);
    }

    @Override
    protected int getTitleBarId() {

        return 0;
    }

}
