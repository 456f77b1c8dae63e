/*
 * Collects one feedback and sends it as a single multipart request. The feedback has labels loaded
 * from the server into a grid, free text, and any number of photos from the album or camera.
 * labelList and labelChecked are parallel lists. getLabels fills both together, onItemClick flips
 * a flag, and feedback() joins the titles whose flag is set. Each picked or taken picture appends
 * to imagePaths and inserts a thumbnail into imgContainer. The camera's target uri survives
 * recreation through saved state, and a successful submit finishes the screen.
 */
package com.miriria.repast.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.FankuiGridAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.FeedBackBean;
import com.miriria.repast.bean.result.GetDerFeedBackLabelV2Bean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.model.MyListBean;
import com.miriria.repast.utils.BitmapUtils;
import com.miriria.repast.utils.SystemUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.UploadHeadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈：选择反馈标签，填写内容，添加图片后提交
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UploadHeadDialog.UploadHeadDialogCallback {

    /**
     * Request codes that let onActivityResult tell an album pick from a camera shot.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_TAKE_PHOTO = 2;

    private TextView back_btn_id2, surebtn;
    private EditText detailsView;
    private LinearLayout imgContainer;
    private ImageView addImgView;

    /**
     * Labels from the server, one MyListBean (title = label name) each; labelChecked holds the
     * tapped state at the same index.
     */
    private List<MyListBean> labelList;
    /**
     * Always the same length and order as labelList, because every add in getLabels pairs a title
     * with false. A grid position therefore reads the matching flag.
     */
    private List<Boolean> labelChecked;
    private FankuiGridAdapter fankuiGridAdapter;

    //选择的图片路径
    private List<String> imagePaths = new ArrayList<>();
    //拍照保存的文件
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Restores the camera target saved in onSaveInstanceState. The activity can be recreated
        // while the camera is open, and the photo branch of onActivityResult reads this uri.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        initView();
        getLabels();
    }

    private void initView() {
        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);
        surebtn = (TextView) findViewById(R.id.surebtn);
        surebtn.setOnClickListener(this);
        detailsView = (EditText) findViewById(R.id.details_id);
        imgContainer = (LinearLayout) findViewById(R.id.img_container_id);
        addImgView = (ImageView) findViewById(R.id.add_img_id);
        addImgView.setOnClickListener(this);

        labelList = new ArrayList<>();
        labelChecked = new ArrayList<>();
        GridView gridView = (GridView) findViewById(R.id.grid_view_id);
        // The adapter gets only the titles; the selected state lives in labelChecked and is shown
        // by the cell background set in onItemClick.
        fankuiGridAdapter = new FankuiGridAdapter(activity, labelList);
        gridView.setAdapter(fankuiGridAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 获取反馈标签
     */
    private void getLabels() {
        showProgressDialog();
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        tmApiService.GetDerFeedBackLabelV2call(map).enqueue(new Callback<GetDerFeedBackLabelV2Bean>() {
            @Override
            public void onResponse(Call<GetDerFeedBackLabelV2Bean> call, Response<GetDerFeedBackLabelV2Bean> response) {
                closeProgressDialog();
                GetDerFeedBackLabelV2Bean body = response.body();
                if (null == body) {
                    ToastUtil.showShort(activity, "服务器异常");
                    return;
                }
                if (body.isIsError() || body.getData() == null) {
                    ToastUtil.showShort(activity, body.getMessage());
                    return;
                }
                // Both lists are cleared together to keep indexes aligned, so a reload starts
                // every label unchecked.
                labelList.clear();
                labelChecked.clear();
                for (GetDerFeedBackLabelV2Bean.DataBean label : body.getData()) {
                    MyListBean bean = new MyListBean();
                    bean.setTitle(label.getName());
                    labelList.add(bean);
                    labelChecked.add(false);
                }
                fankuiGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GetDerFeedBackLabelV2Bean> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Tapping a label selects it, tapping again clears it; the cell colour shows the state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the flag at the tapped index. For example, a first tap turns false into true and
        // paints the cell with R.color.days; a second tap returns it to days2.
        boolean checked = !labelChecked.get(position);
        labelChecked.set(position, checked);
        view.setBackgroundResource(checked ? R.color.days : R.color.days2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id2:
                finish();
                break;
            case R.id.add_img_id:
                UploadHeadDialog uploadHeadDialog = new UploadHeadDialog(this);
                uploadHeadDialog.setCallback(this);
                uploadHeadDialog.show();
                break;
            case R.id.surebtn:
                // Only the text is required. With no label selected, Labels is sent as an empty
                // string, and with no pictures no file parts are added.
                if (!TextUtils.isEmpty(detailsView.getText())) {
                    feedback();
                } else {
                    ToastUtil.showShort(activity, "请填写反馈内容");
                }
                break;
        }
    }

    @Override
    public void onTakePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each photo gets its own file, so several photos can be sent with one feedback.
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "feedback_" + System.currentTimeMillis() + ".jpg"));
        // With EXTRA_OUTPUT the camera writes the full image into that file. The result branch
        // therefore takes the path from uri, not from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, RESULT_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a recreated activity would lose the file
        // the camera is writing.
        outState.putParcelable("uri", uri);
    }

    @Override
    public void onPhotoAlbum() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album picker's content Uri is turned into a file path through the DATA column.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // A null cursor means the path could not be looked up, and no image is added.
            if (cursor != null) {
                String imageDecode;
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imageDecode = cursor.getString(columnIndex);
                } finally {
                    // Closed in finally even if reading the column throws; the path is used only
                    // after the cursor is released.
                    cursor.close();
                }
                addImage(imageDecode);
            }
        }
        // The camera writes straight to the file given in EXTRA_OUTPUT.
        if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK) {
            // Relies on uri having been set by onTakePicture or restored in onCreate.
            addImage(uri.getPath());
        }
    }

    /**
     * Keeps the path for the upload and shows a thumbnail before the add button.
     */
    private void addImage(String path) {
        // imagePaths and the thumbnails grow in the same order, one entry per result.
        imagePaths.add(path);
        ImageView imageView = new ImageView(this);
        // Each thumbnail takes the add button's width and height, with an 8 dp gap on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(addImgView.getLayoutParams().width, addImgView.getLayoutParams().height);
        params.rightMargin = SystemUtil.dpToPx(this, 8);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = BitmapUtils.getSmallBitmap(path);
        imageView.setImageBitmap(bitmap);
        // Inserting at childCount - 1 keeps the current last child at the end. For example, with
        // one child the first thumbnail goes to index 0, and the next goes to index 1.
        imgContainer.addView(imageView, imgContainer.getChildCount() - 1);
    }

    /**
     * 提交反馈：uid、Token、Details、Labels（选中的标签名，逗号分隔）和图片文件
     */
    private void feedback() {
        showProgressDialog();
        MediaType textType = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        // Every field is a text/plain part of the multipart body, so the numeric uid is turned
        // into a string first.
        map.put("uid", RequestBody.create(textType, String.valueOf(shaPreUtils.getInt(ShaPreField.UID.name()))));
        map.put("Token", RequestBody.create(textType, token));
        map.put("Details", RequestBody.create(textType, detailsView.getText().toString()));
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < labelList.size(); i++) {
            if (labelChecked.get(i)) {
                // A comma is added only before the second and later titles. Checked A and C with B
                // unchecked give "A,C".
                if (labels.length() > 0) {
                    labels.append(",");
                }
                labels.append(labelList.get(i).getTitle());
            }
        }
        map.put("Labels", RequestBody.create(textType, labels.toString()));
        // The key carries the file name into the part's Content-Disposition header.
        MediaType imageType = MediaType.parse("image/jpeg");
        for (String path : imagePaths) {
            File file = new File(path);
            // Retrofit puts the key inside name="…" of the part's Content-Disposition. A file
            // feedback_1.jpg gives the key file"; filename="feedback_1.jpg, which reads as
            // name="file"; filename="feedback_1.jpg".
            map.put("file\"; filename=\"" + file.getName(), RequestBody.create(imageType, file));
        }
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        tmApiService.feedback(map).enqueue(new Callback<FeedBackBean>() {
            @Override
            public void onResponse(Call<FeedBackBean> call, Response<FeedBackBean> response) {
                closeProgressDialog();
                FeedBackBean body = response.body();
                if (body != null) {
                    ToastUtil.showShort(activity, body.getMessage());
                    if (!body.isIsError()) {
                        // Only success closes the screen; on a server error the form stays filled
                        // so it can be sent again.
                        finish();
                    }
                } else {
                    ToastUtil.showShort(activity, "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<FeedBackBean> call, Throwable t) {
                // A network failure only dismisses the dialog, without a message.
                closeProgressDialog();
            }
        });
    }
}
