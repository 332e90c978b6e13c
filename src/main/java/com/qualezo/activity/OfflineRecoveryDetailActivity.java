/*
 * Shows one offline recycling reservation passed in through the intent and lets the user correct
 * the net weights and submit them. onCreate fills the text fields from the bean, using
 * placeholders for null values, and picks the type icons. It also lays out the handle pictures in
 * a horizontal strip that opens a full-screen viewer, and builds one ModifyWeightBean per
 * reservation item for the weight list. updateOnclick, the UpdateOnclickListener callback handed
 * to ModifyWeightAdapter, checks every net weight and then posts the ids and net weights as JSON
 * together with taskId. A global layout listener scrolls the page so the weight section stays
 * above the soft keyboard.
 */
package com.qualezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.qualezo.MainActivity;
import com.qualezo.R;
import com.qualezo.adapter.HorizontalPicView2Adapter;
import com.qualezo.adapter.ModifyWeightAdapter;
import com.qualezo.adapter.RecoveryReservesUnderLineAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.ModifyWeightBean;
import com.qualezo.bean.NetWeightInfo;
import com.qualezo.bean.OfflineRecoveryBean;
import com.qualezo.listener.UpdateOnclickListener;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.view.LookPhoto.CustomTransform;
import com.qualezo.view.LookPhoto.MyImageLoad;
import com.qualezo.view.LookPhoto.MyImageTransAdapter;
import com.qualezo.view.LookPhoto.MyProgressBarGet;
import com.qualezo.view.SpaceItemDecoration;

import it.liuting.imagetrans.ImageTrans;
import it.liuting.imagetrans.ScaleType;
import it.liuting.imagetrans.listener.SourceImageViewGet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下回收详情
 */
public class OfflineRecoveryDetailActivity extends  BaseActivity implements UpdateOnclickListener{
   @BindView(R.id.tv_title)               TextView tv_title;
   @BindView(R.id.rl_main)                RelativeLayout rl_main;
   @BindView(R.id.tv_creator_name)        TextView tv_creator_name;                // 回收商名字
   @BindView(R.id.tv_phone)               TextView tv_phone;                       // 提交订单用户的电话
   @BindView(R.id.tv_district)            TextView tv_district;                    // 收货地址
   @BindView(R.id.tv_detail_address)      TextView tv_detail_address;              // 收货详细地址
   @BindView(R.id.tv_recycling)           TextView tv_recycling;                   // 回收单类型
   @BindView(R.id.tv_recycle_name)        TextView tv_recycle_name;                // 回收者姓名
   @BindView(R.id.tv_recycle_time)        TextView tv_recycle_time;                // 回收时间
   @BindView(R.id.tv_total_price)         TextView tv_total_price;                 // 总金额
   @BindView(R.id.tv_rate_price)          TextView tv_rate_price;                  // 瓜子基金
   @BindView(R.id.iv_recycle_type)        ImageView iv_recycle_type;               // 判断回收商类型
   @BindView(R.id.iv_creator_type)        ImageView iv_creator_type;               // 判断上门回收用户类型
   @BindView(R.id.rv_garbage_type)        RecyclerView rv_garbage_type;            // 瓜子详情recycleview
   @BindView(R.id.rv_image2)              RecyclerView  rv_image2;                 // 查看大图
   @BindView(R.id.ll_modify_weight)       LinearLayout ll_modify_weight;           // 修改重量
   @BindView(R.id.lv_modify_weight)       ListView lv_modify_weight;               // 修改重量listview
   @BindView(R.id.ll_data)                LinearLayout ll_data;                    // 没有数据总布局
   @BindView(R.id.ll_img)                 LinearLayout ll_img;                     // 无图片显示
   @BindView(R.id.ll_all_price)           LinearLayout ll_all_price;               // 总计金额
   @BindView(R.id.ll_img2)                LinearLayout ll_img2;                    // 无图片显示

   /**
    * Set once in onCreate from the bean's id and sent as the id parameter when the weights are
    * submitted.
    */
   public String               taskId = "";
   /**
    * Passed to CustomTransform for each thumbnail in PhotoAlbumAdapter.
    */
   private ScaleType scaleType = ScaleType.FIT_XY;
   private HorizontalPicView2Adapter photo2Adapter;
   private ModifyWeightAdapter weightAdapter;
   private PhotoAlbumAdapter  imageAdapter;

   /**
    * This same list object is handed to ModifyWeightAdapter, and updateOnclick reads the net
    * weights from it when submitting.
    */
   private List<ModifyWeightBean> weightList = new ArrayList<>();
   /**
    * Rebuilt from weightList on each submit; each entry holds only an id and a net weight.
    */
   private List<NetWeightInfo> netWeightList = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ac_offline_recovery_detail);
      ButterKnife.bind(this);
      tv_title.setText("线下回收详情");
      // Registered before the data is bound; the listener then runs on every later layout pass of
      // rl_main.
      addLayoutListener(rl_main,ll_modify_weight);                            // 软键盘弹出时滚动布局
      OfflineRecoveryBean.DataBean recoveryDetail =
              (OfflineRecoveryBean.DataBean)getIntent().getSerializableExtra("offlineRecoveryDetail");
      taskId = String.valueOf(recoveryDetail.getId());                        // 用来做修改重量的访问接口
      tv_creator_name.setText(recoveryDetail.getUserName() == null ?"<暂无>" :recoveryDetail.getUserName());         // 回收商名字
      // Concatenating with an empty string turns the phone value into text before it is shown.
      tv_phone.setText(recoveryDetail.getUserPhone() == null ?"<暂无>" : ""+recoveryDetail.getUserPhone());         // 提交订单用户的电话
      tv_district.setText(recoveryDetail.getDistrict() == null ?"<暂无>" : recoveryDetail.getDistrict());     // 收货地址
      tv_detail_address.setText(recoveryDetail.getAddress() == null ?"<暂无>" :recoveryDetail.getAddress());// 收货详细地址
      tv_recycling.setText(recoveryDetail.getType() == null ?"<暂无>" : recoveryDetail.getType());           // 回收单类型
      tv_recycle_name.setText(recoveryDetail.getCreator() == null ?"<暂无>" :recoveryDetail.getCreator());    // 回收者姓名
      tv_recycle_time.setText(recoveryDetail.getTime() != null?recoveryDetail.getTime() :"<暂无>" );        // 回收时间
      // A missing price shows as 0.00 rather than the text placeholder used by the other fields.
      tv_total_price.setText(recoveryDetail.getRequirePrice() == null ?"0.00" :recoveryDetail.getRequirePrice());           // 总价
      tv_rate_price.setText(recoveryDetail.getPrice() != null ? recoveryDetail.getPrice() : "0.00");     // 瓜子基金
      ll_all_price.setVisibility(View.VISIBLE);
      ll_img.setVisibility(View.GONE);                                       // 没有图片信息的显示布局

      // 判断回收商类型
      if (recoveryDetail.getUserName() != null){
         switch (recoveryDetail.getTraderType()){
            case "1":
               // 个体
               iv_creator_type.setBackgroundResource(R.mipmap.ptjm);
               break;
            case "2":
               // 回收公司
               iv_creator_type.setBackgroundResource(R.mipmap.hsxg);
               break;
            case "3":
               // 拆卸公司
               iv_creator_type.setBackgroundResource(R.mipmap.chxg);
               break;
         }
      }

      // 判断用户类型，根据用户类型不同显示不同的图片
      if (recoveryDetail.getCreator() != null){
         switch (recoveryDetail.getUserType()){
            case "1":
               // 个体
               iv_recycle_type.setBackgroundResource(R.mipmap.ptjm);
               break;
            case "2":
               // 回收公司
               iv_recycle_type.setBackgroundResource(R.mipmap.hsxg);
               break;
            case "3":
               // 拆卸公司
               iv_recycle_type.setBackgroundResource(R.mipmap.chxg);
               break;
         }
      }
      // 查看大图的显示
      List<String> images2 = recoveryDetail.getHandlePictures();
      // With no pictures, the whole ll_img2 section is hidden instead of showing an empty strip.
      if (images2 != null && images2.size() > 0 ){
         LinearLayoutManager manager2 = new LinearLayoutManager(this);
         // LinearLayout.HORIZONTAL and LinearLayoutManager.HORIZONTAL share the value 0, so this
         // gives a horizontal strip.
         manager2.setOrientation(LinearLayout.HORIZONTAL);
         rv_image2.setLayoutManager(manager2);
         imageAdapter = new PhotoAlbumAdapter(this);
         rv_image2.addItemDecoration(new SpaceItemDecoration(20));
         rv_image2.setAdapter(imageAdapter);
         imageAdapter.setData(images2);
         imageAdapter.notifyDataSetChanged();
      }else{
         ll_img2.setVisibility(View.GONE);
      }

      List<OfflineRecoveryBean.DataBean.ListBean> mList = recoveryDetail.getList();
      // 当预约列表中有数据的时候，才能显示
      if (mList != null && mList.size() >0){
         LinearLayoutManager manager = new LinearLayoutManager(this);
         manager.setOrientation(LinearLayoutManager.VERTICAL);
         rv_garbage_type.setLayoutManager(manager);

         // 预约详情，展示的
         RecoveryReservesUnderLineAdapter adapter = new RecoveryReservesUnderLineAdapter(this,mList);
         rv_garbage_type.setAdapter(adapter);

         // 修改重量，顾明思意，需要修改
         for (int  i = 0 ;i < mList.size(); i++){
            ModifyWeightBean modifyWeightBean = new ModifyWeightBean();
            modifyWeightBean.setId(mList.get(i).getId());
            modifyWeightBean.setName(mList.get(i).getName());
            modifyWeightBean.setWeight(mList.get(i).getWeight());
            modifyWeightBean.setNetWeight(mList.get(i).getNetWeight());
            weightList.add(modifyWeightBean);
         }

         // The third argument is this activity, wired in as the UpdateOnclickListener that
         // triggers the submission.
         weightAdapter = new ModifyWeightAdapter(this,weightList,this);
         lv_modify_weight.setAdapter(weightAdapter);
      }else{
         ll_data.setVisibility(View.GONE);
         ll_modify_weight.setVisibility(View.GONE);
      }
   }

   // 处理图片的横向列表适配器
   class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
      private Context context;
      private List<String> images = new ArrayList<>();
      PhotoAlbumAdapter(Context context) {
         this.context = context;
      }

      public void setData(List<String> images) {
         this.images = images;
      }

      @Override
      public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         ImageView imageView = new ImageView(parent.getContext());
         // Each thumbnail is a bare ImageView fixed at 260 by 260 pixels, with no item layout
         // inflated.
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(260, 260);
         imageView.setLayoutParams(params);
         return new PhotoViewHolder(imageView);
      }

      @Override
      public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // 图片转换工具
         Glide.with(context)
                 .load(images.get(position))
                 .placeholder(R.mipmap.icon_nophoto)
                 .transform(new CustomTransform(context, scaleType))
                 .into((ImageView) holder.itemView);

         // Tapping a thumbnail opens ImageTrans over the whole URL list, starting at this
         // position.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ImageTrans.with(context)
                       .setImageList(images)
                       .setSourceImageView(new SourceImageViewGet() {
                          @Override
                          public ImageView getImageView(int index) {
                             // Maps the viewer's index to an on-screen child. For example, tapped
                             // position 3 shown as child 1 with viewer index 5 gives child 1 + 5 -
                             // 3 = 3. If that child is not laid out, getChildAt returns null and
                             // the tapped view is used as the source image.
                             int visibleIndex = rv_image2.indexOfChild(holder.itemView);
                             View child = rv_image2.getChildAt(visibleIndex + index-position);
                             if (child != null) {
                                return (ImageView) child;
                             } else {
                                return (ImageView) holder.itemView;
                             }
                          }
                       })
                       .setImageLoad(new MyImageLoad())
                       .setNowIndex(position)
                       .setProgressBar(new MyProgressBarGet())
                       .setAdapter(new MyImageTransAdapter())
                       .show();
            }
         });
      }

      @Override
      public int getItemCount() {
         // images starts as an empty list, so the count is 0 until setData is called.
         return images.size();
      }
   }

   /**
    * Wraps the thumbnail ImageView; onBindViewHolder works only through itemView.
    */
   class PhotoViewHolder extends RecyclerView.ViewHolder {

      private SparseArray<View> views;

      public PhotoViewHolder(View itemView) {
         super(itemView);
      }

      public <E extends View> E get(int viewId) {
         View view = views.get(viewId);
         if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
         }
         return (E) view;
      }
   }

   @OnClick({R.id.fl_back, R.id.fl_home})
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.fl_back:        // 返回按键
            onBackPressed();
            break;
         case R.id.fl_home:
            // 跳转到首页
            Intent intent = new Intent(this, MainActivity.class);           // 主页面
            startActivity(intent);
            finish();
            break;
      }
   }

   @Override
   public void updateOnclick(int position) {
      // Checks every row before anything is sent: a single net weight below 0.1, such as 0.05,
      // aborts the whole submission with a toast.
      for (int  i = 0 ;i < weightList.size(); i++){
         if (weightList.get(i).getNetWeight() < 0.1){
           showToast("净重不能为空或0");
           return;
         }
      }

      // 数据的提交
      netWeightList.clear(); //清空净重集合
      LogUtils.i("weightList == "+weightList);
      for (int i = 0; i < weightList.size(); i++) {
         NetWeightInfo netWeightInfo = new NetWeightInfo();
         netWeightInfo.setId(weightList.get(i).getId());
         netWeightInfo.setNetWeight(weightList.get(i).getNetWeight());
         netWeightList.add(netWeightInfo);
      }

      LogUtils.i("weightList == "+netWeightList);
      editRecoveryTaskNetWeight(netWeightList);

   }


   /**
    * 提交修改后的净重
    */
   public void editRecoveryTaskNetWeight(List<NetWeightInfo> modifyWeightBeans) {
      // The loading dialog is closed in both callbacks, whether the request succeeds or fails.
      showLoadingDialog();
      Map<String, Object> params = new HashMap<>();
      params.put("token", LocalUser.getInstance().getToken());
      params.put("id", taskId);
      // Unlike the list screen, which sends form parameters, this request uses postJson with a map
      // whose list entry holds the NetWeightInfo objects.
      params.put("list",modifyWeightBeans);

      OkHttpManager.getInstance().postJson(HttpUrls.EditRecoveryTaskNetWeight, params, new OkHttpManager.HttpCallBack() {
         @Override
         public void onResponse(JSONObject jsonObject) {
            closeLoadingDialog();
            LogUtils.i("editRecoveryTaskNetWeight == " + jsonObject.toString());
            if (JsonUtil.isGoodJson(jsonObject.toString())) {
               int code = jsonObject.getIntValue("Code");
               // On success only a toast is shown; the screen stays open and keeps the values the
               // user entered.
               if (code == 200) {
                  showToast("提交成功");
               } else {
                  showToast(jsonObject.getString("Message"));
               }
            } else {
               showToast("服务器返回数据有问题!");
            }
         }

         @Override
         public void onFailure(String error) {
            closeLoadingDialog();
            // 关掉加载动画
            showToast("服务器响应失败!");
         }
      });
   }

   // 软键盘弹出时滚动主布局，使目标控件可见
   public void addLayoutListener(final View main, final View scroll) {
      main.getViewTreeObserver().
              addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                 @Override
                 public void onGlobalLayout() {
                    Rect rect = new Rect();
                    main.getWindowVisibleDisplayFrame(rect);                                        // 获取整个页面和bar的高度差   差值包括bar的高度
                    // For example, with a root height of 1920 and a visible bottom of 1200, 720
                    // pixels are hidden, which passes the 100 threshold.
                    int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;         // 获取到整个主布局不可见部分的高度
                    if (mainInvisibleHeight > 100) {                                                // 大于100 一般就是软键盘弹出来了
                       int[] location = new int[2];
                       scroll.getLocationInWindow(location);                                        // 获取scrollToView在窗体的坐标
                       // Continuing the example: if scroll's bottom edge is at 1300, main scrolls
                       // up by 200 more than its current scroll (already in that 1300), so that
                       // edge sits just above the keyboard.
                       int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;          // 获取到想要showd到控件的總长度
                       // scrollBy is relative, and the listener fires on every layout pass.
                       // Because scroll's window position already includes the current scroll,
                       // srollHeight falls to 0 once scroll's bottom reaches rect.bottom, and the
                       // scrolling stops.
                       main.scrollBy(0, srollHeight);                                               // 作移动屏幕操作,向上移动恰当的距离就行了
                    } else {
                       // scrollTo(0, 0) undoes all accumulated scrollBy offsets in one step.
                       main.scrollTo(0, 0);                                  // 软键盘隐藏的时候将移到的位置重置，避免布局的问题
                    }
                 }
              });
   }

}
