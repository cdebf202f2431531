/*
 * Shows the worker's photo wall as a vertical list of named groups, each holding a three-column
 * grid of its images. initData fetches the groups and builds a nested adapter. Each image grid
 * caches the pixel height of every loaded bitmap by adapter position and reuses it to size the
 * view on later binds. Tapping an image refills the shared mUrls list from that group and opens
 * the large-image preview at the tapped index. onRestart fetches again, so any return to this
 * screen, such as after AddPhotoActivity, shows current data.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.MyPhotoRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.photo.ScaleImageView;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.utils.UserViewInfo;
import sr.com.housekeeping.utils.ViewLargerImage;

public class MyPhotoActivity extends CommonActivity {

    private TextView add_work_experience;
    private RecyclerView rv_experience;
    private CommonRecyAdapter adapter;
    /**
     * Preview list shared by every group; it is cleared and refilled on each tap, so it only ever
     * holds the tapped group's images.
     */
    private List<UserViewInfo> mUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_photo;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.etit_photo;
    }

    @Override
    protected void initData() {

        OkGo.<String>post(Authority.URL + "api/workerimg/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("照片墙列表--->>> " + s);

                        MyPhotoRes res = GsonManager.getGson(s, MyPhotoRes.class);

                        // Only code 1 builds a new adapter; otherwise the list keeps whatever
                        // adapter it already had, or none.
                        if (res.getCode() == 1){
                            adapter = new CommonRecyAdapter<MyPhotoRes.DataBean.ListBean>(MyPhotoActivity.this,
                                    R.layout.item_photo_wall, res.getData().getList()) {
                                @Override
                                protected void convert(ViewRecyHolder titleHolder,final MyPhotoRes.DataBean.ListBean item,int i) {

                                    // The count in the title is img_num as sent by the server, not
                                    // the size of img_list.
                                    titleHolder.setText(R.id.title,item.getIw_name() + " (共" + item.getImg_num() + "张)");

                                   WrapRecyclerView img_rv = titleHolder.getView(R.id.img_rv);
                                    // Three columns, which is why a column's width is taken as one
                                    // third of the screen width below.
                                    img_rv.setLayoutManager(new GridLayoutManager(MyPhotoActivity.this,3));

                                    // A new inner adapter, and so a new height cache, is created
                                    // each time the outer row binds.
                                    img_rv.setAdapter(new CommonRecyAdapter<String >(MyPhotoActivity.this,R.layout.item_photo_wall_image,item.getImg_list()) {
                                        // Maps an adapter position in this grid to the pixel
                                        // height of its loaded bitmap; only the first height
                                        // reported for a position is stored.
                                        private final HashMap<Integer, Integer> hashMap = new HashMap<>();

                                        @Override
                                        protected void convert(ViewRecyHolder holder,String s,int position) {

                                            final ScaleImageView image = holder.getView(R.id.image);

                                            // A position's first bind has no entry yet and keeps
                                            // the layout's size. Later binds set width to screen
                                            // width / 3 and height to the cached raw bitmap
                                            // height. Example: a 1080 px wide screen gives width
                                            // 360, and an 800 px tall bitmap gives height 800.
                                            if (hashMap.get(holder.getAdapterPosition()) != null) {
                                                int height = hashMap.get(holder.getAdapterPosition());
                                                int columnWidth = getResources().getDisplayMetrics().widthPixels/3;

                                                ViewGroup.LayoutParams ivLayoutParams = image.getLayoutParams();
                                                ivLayoutParams.width = columnWidth;
                                                ivLayoutParams.height = height;
                                                image.setLayoutParams(ivLayoutParams);

                                                Log.d("mmmm","S_height"+holder.getAdapterPosition()+"="+hashMap.get(holder.getAdapterPosition()));

                                            }

                                            // Loading as a Bitmap gives the listener the decoded
                                            // pixel height to cache.
                                            Glide.with(mContext)
                                                    .asBitmap()
                                                    .addListener(new RequestListener<Bitmap>() {
                                                        @Override
                                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                            // Returning false lets Glide carry on with its
                                                            // default handling in both callbacks, so the image
                                                            // is still set into the view.
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onResourceReady(Bitmap resource,Object model, Target<Bitmap> target,DataSource dataSource, boolean isFirstResource) {
                                                            int height = resource.getHeight();

                                                            // Guarding on null keeps the first recorded height,
                                                            // so a reload with different dimensions does not
                                                            // overwrite it.
                                                            if (hashMap.get(holder.getAdapterPosition()) == null) {
                                                                hashMap.put(holder.getAdapterPosition(), height);
                                                            }

                                                            return false;
                                                        }
                                                    })
                                                    .load(s)
                                                    .into(image);

                                            holder.setOnClickListener(R.id.image, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Clearing first stops images from earlier taps, or
                                                    // from other groups, piling up in the preview list.
                                                    mUrls.clear();
                                                    for (int i = 0; i < item.getImg_list().size(); i++) {
                                                        UserViewInfo userViewInfo = new UserViewInfo(item.getImg_list().get(i));
                                                        mUrls.add(userViewInfo);
                                                    }

                                                    // position is the tapped image's index in img_list,
                                                    // and mUrls is built in that same order, so the
                                                    // preview starts on the tapped image.
                                                    ViewLargerImage.GPreviewBuilder(MyPhotoActivity.this,
                                                            position,
                                                            mUrls,
                                                            image);

                                                }
                                            });
                                        }
                                    });


                                }
                            };

                            rv_experience.setAdapter(adapter);
                        }
                    }
                });

    }

    @Override
    protected void initView() {

        rv_experience = findViewById(R.id.rv_experience);
        // Vertical list of groups; each group's grid is laid out by its own GridLayoutManager.
        LinearLayoutManager linearLayoutManager = new
                LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_experience.setLayoutManager(linearLayoutManager);


        add_work_experience = findViewById(R.id.add_work_experience);
        add_work_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen; the list is refreshed through onRestart when the user
                // comes back.
                startActivity(AddPhotoActivity.class);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again and rebuilds the adapter, so newly added photos appear on return.
        initData();
    }
}
