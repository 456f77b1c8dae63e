package com.miriria.repast.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriria.repast.R;
import com.miriria.repast.base.App;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.database.greendao.gen.ToolBeanDao;
import com.miriria.repast.model.PullErrorParser;
import com.miriria.repast.model.ToolBean;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.permission.PermissionActivity;
import com.miriria.repast.utils.AsyncUtils;
import com.miriria.repast.utils.ImeiUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.RegExUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.DialogView;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    //logo
    private ImageView logoView;
    private EditText userEdit;
    private EditText passEdit;
    private EditText codeEdit;
    private Button loginBtn;
    private TextView copyView;
    //是否写入sha配置文件标记
    private boolean isWrite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        bindData();
    }

    private void initUI() {
        logoView = (ImageView)findViewById(R.id.logo_iv_id);
        userEdit = (EditText)findViewById(R.id.login_user_id);
        passEdit = (EditText)findViewById(R.id.login_pass_id);
        codeEdit = (EditText)findViewById(R.id.login_code_id);
        loginBtn = (Button) findViewById(R.id.login_btn_id);
        loginBtn.setOnClickListener(this);
        LinearLayout regBtn = (LinearLayout) findViewById(R.id.reg_btn_id);
        regBtn.setOnClickListener(this);
        copyView = (TextView)findViewById(R.id.copy_tv_id);
        // Requests coarse location and phone state; the callback body is empty, so a grant
        // triggers nothing further here.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {

            }
        }, R.string.camera, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    private void bindData() {
        switch (App.Channel_IP){
            case "sjds":
                logoView.setImageResource(R.drawable.logo);
                copyView.setText("Copyright ©Example Org");
                break;
            case "tm":
                logoView.setImageResource(R.drawable.logo_tm);
                copyView.setText("Copyright ©Sample Co");
                break;
        }

        // These values are written only after a successful login, so the fields prefill with the
        // last working user name and unit code.
        String userStr = shaPreUtils.getString(ShaPreField.USER_NAME.name());
        String codeStr = shaPreUtils.getString(ShaPreField.UNIT_CODE.name());
        userEdit.setText(userStr);
        codeEdit.setText(codeStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.login_btn_id:
                login();
                break;
            case R.id.reg_btn_id:
                IntentUtil.startActivity(this, RegActivity.class);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String userStr = userEdit.getText().toString();
        String passStr = passEdit.getText().toString();
        String codeStr = codeEdit.getText().toString();
        // Checks run in order and stop at the first failure, which gets a toast and focus; only a
        // fully valid form reaches the network.
        if(TextUtils.isEmpty(userStr)){
            ToastUtil.show(this, getString(R.string.login_user_hint_empty));
            userEdit.requestFocus();
        }else if(!RegExUtil.isMobile(userStr)){//不是手机号
            ToastUtil.show(this, getString(R.string.login_user_hint_error));
            userEdit.requestFocus();
        }else if(TextUtils.isEmpty(passStr)){
            ToastUtil.show(this, getString(R.string.login_pass_hint_empty));
            passEdit.requestFocus();
        }else if(TextUtils.isEmpty(codeStr)){
            ToastUtil.show(this, getString(R.string.login_code_hint_empty));
            codeEdit.requestFocus();
        } else if(!RegExUtil.isCompanyCode(codeStr)){//不是单位代码
            ToastUtil.show(this, getString(R.string.login_code_hint_error));
            codeEdit.requestFocus();
        } else {
            // Disabled so that another tap cannot send a second request; onPost in loginAsync
            // turns it back on.
            loginBtn.setEnabled(false);
            loginAsync(userStr, passStr, codeStr, ImeiUtil.getImei(activity));
        }
    }

    private void getAppIp(final String userStr, final String passStr, final String codeStr) {
        // Sends the credentials, without IMEI, to a fixed address to learn which server URL the
        // login should use.
        ApiM.LoginReq.Builder builder = ApiM.LoginReq.newBuilder();
        builder.setUserName(userStr);
        builder.setPassword(passStr);
        builder.setComCode(Integer.parseInt(codeStr));
        ApiM.LoginReq loginReq = builder.build();
        new AsyncUtils(activity, new AsyncUtils.Callback() {
            @Override
            public void onPre() {
                // The progress dialog shown here is the one loginAsync uses too, so on the err 0
                // path it stays up across both requests.
                if (!dialog.isShowing()) dialog.show();
            }

            @Override
            public void onPost(byte[] result) {
                if (result != null) {
                    try {
                        ApiM.ARes aRes = ApiM.ARes.parseFrom(result);
                        int err = aRes.getErr();
                        switch (err) {
                            // err 0 carries the URL in msg. It is saved as SUB_URL and the login
                            // follows at once, with the dialog left open for it.
                            case 0:
                                shaPreUtils.putString(ShaPreField.SUB_URL.name(), aRes.getMsg());
                                loginAsync(userStr, passStr, codeStr, ImeiUtil.getImei(activity));
                                break;
                            case 1:
                                if (dialog.isShowing()) dialog.dismiss();
                                DialogView.showDialog(activity, getString(R.string.dialog_title), aRes.getMsg());
                                break;
                            default:
                                if (dialog.isShowing()) dialog.dismiss();
                                DialogView.showDialog(activity, getString(R.string.dialog_title), aRes.getMsg());
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) dialog.dismiss();
                        // A reply that does not parse as ARes is shown to the user as raw text.
                        DialogView.showDialog(activity, getString(R.string.dialog_title), new String(result));
                    }
                } else {
                    if (dialog.isShowing()) dialog.dismiss();
                    DialogView.showDialog(activity, getString(R.string.dialog_title), getString(R.string.app_error));
                }
            }
        }, "http://app.example/api/AppUri", loginReq.toByteArray()).execute();
    }

    /**
     * 登录请求异步操作
     * @param userStr 用户名
     * @param passStr 密码
     * @param codeStr 单位代码
     */
    private void loginAsync(final String userStr, final String passStr, final String codeStr,final String imeiStr) {
        // The IMEI is sent with the credentials. parseInt throws on non-digit text, so it relies
        // on the unit code having passed the company-code check in login.
        ApiM.LoginReq.Builder builder = ApiM.LoginReq.newBuilder();
        builder.setUserName(userStr);
        builder.setPassword(passStr);
        builder.setComCode(Integer.parseInt(codeStr));
        builder.setIMEI(imeiStr);
        ApiM.LoginReq loginReq = builder.build();

        new AsyncUtils(activity, new AsyncUtils.Callback() {

            @Override
            public void onPre() {
                if(null != dialog && !dialog.isShowing()) dialog.show();

            }

            @Override
            public void onPost(byte[] result) {
                // The dialog and button are reset before any branch, so every outcome below leaves
                // the form usable again.
                if(null != dialog && dialog.isShowing()) dialog.dismiss();
                loginBtn.setEnabled(true);
                if(null != result){
                    try {
                        ApiM.LoginRes loginRes = ApiM.LoginRes.parseFrom(result);
                        ApiM.ARes aRes = loginRes.getARes();
                        int err = aRes.getErr();
                        switch (err){
                            case 0:
                                //主题
                                shaPreUtils.putInt(ShaPreField.THEME.name(), 1);
                                // Theme 1 is stored on each success, and the main screen is
                                // started before the data below is written; all of that writing
                                // happens in this same callback.
                                IntentUtil.startActivityFinish(activity, MainActivity.class);
                                // isWrite limits these writes to the first success in this
                                // activity instance.
                                if (!isWrite) {
                                    isWrite = true;
                                    //将登录成功的用户名和代码写入sha中
                                    shaPreUtils.putString(ShaPreField.USER_NAME.name(), userStr);
                                    shaPreUtils.putString(ShaPreField.UNIT_CODE.name(), codeStr);
                                    //上将用户Id和刷新token进行保存
                                    ApiM.UToken uToken = loginRes.getUToken();
                                    int uidVal = uToken.getUid();
                                    String tokenStr = uToken.getToken();
                                    shaPreUtils.putInt(ShaPreField.UID.name(), uidVal);
                                    shaPreUtils.putString(ShaPreField.TOKEN.name(), tokenStr);
                                    //部门ID
                                    shaPreUtils.putInt(ShaPreField.DEP_ID.name(), loginRes.getDeptId());
                                    //权限
                                    List<String> permissionList = loginRes.getPermissionList();
                                    // Joins permissions with a trailing comma, so [a, b] gives
                                    // a,b, and an empty list gives an empty string.
                                    String permissionStr = "";
                                    for (String permiss : permissionList) {
                                        permissionStr += permiss + ",";
                                    }
                                    shaPreUtils.putString(ShaPreField.PERMISS.name(), permissionStr);
                                    //工具栏写入数据库显示
                                    List<ApiM.FunCom> functionsList = loginRes.getFunctionsList();
                                    ToolBeanDao toolBeanDao = daoSession.getToolBeanDao();
                                    // Ids run 1, 2, 3 in server order, so insertOrReplace
                                    // overwrites the row at the same position saved by an earlier
                                    // login.
                                    Long i = 0L;
                                    for (ApiM.FunCom f : functionsList) {
                                        ToolBean bean = new ToolBean();
                                        i = i + 1;
                                        bean.setId(i);
                                        bean.setKeyname(f.getKey());//标记
                                        bean.setValuename(f.getValue());//标记1
                                        bean.setEndtime(f.getEndTime()); //结束时间
                                        bean.setName(f.getName());//名称
                                        bean.setSummary(f.getSummary());//摘要
                                        bean.setRemark(f.getRemark());//备注
                                        bean.setStr1(f.getStr1());//扩展字段
                                        bean.setContact(f.getContact());//联系方式
                                        bean.setImgsrc(f.getImgsrc());//图片src
                                        bean.setHref(f.getHref());//链接
                                        bean.setType(f.getType());//显示类型
                                        bean.setIndexsort(f.getIndex());//图片显示顺序
                                        toolBeanDao.insertOrReplace(bean);
                                    }
                                    //系统配置
                                    List<ApiM.DicSS> uConfigList = loginRes.getUConfigList();
                                    // Each config pair becomes a preference directly, with the
                                    // server's key used as the preference key.
                                    for (ApiM.DicSS dicSS : uConfigList) {
                                        shaPreUtils.putString(dicSS.getKey(), dicSS.getValue());
                                    }
                                    //写入数据版本
                                    List<ApiM.AppDataVersion> dataVersionList = loginRes.getDataVersionList();
                                    for (ApiM.AppDataVersion appDataVersion : dataVersionList) {
                                        // Each version is stored as a long under its data name.
                                        shaPreUtils.putLong(appDataVersion.getDataName(), appDataVersion.getVersion());
                                    }
                                }
                                break;
                            case 1:
                                // err 1 shows the server's message unchanged.
                                DialogView.showDialog(activity, getString(R.string.dialog_title), aRes.getMsg());
                                break;
                            default:
                                //获取不到消息或不为异常时需要根据err码获取错误信息
                                if (err == 54000) {
                                    // Error code 54000 gets a fixed user-name error text, and the
                                    // saved token and server URL are removed, so the next attempt
                                    // starts without them.
                                    DialogView.showDialog(activity, getString(R.string.dialog_title), "用户名错误");
                                    shaPreUtils.remove(ShaPreField.TOKEN.name());
                                    shaPreUtils.remove(ShaPreField.SUB_URL.name());
                                    break;
                                }
                                String msgStr = aRes.getMsg();
                                // An empty server message falls back to a text looked up by error
                                // code.
                                if(TextUtils.isEmpty(msgStr)){
                                    msgStr = PullErrorParser.getErrMsg(activity, err);
                                }
                                DialogView.showDialog(activity, getString(R.string.dialog_title), msgStr);
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        // A reply that does not parse as LoginRes is shown to the user as text.
                        DialogView.showDialog(activity, getString(R.string.dialog_title), new String(result));
                    }
                }else{
                    // A null result shows the generic app error, and the form has already been
                    // re-enabled above.
                    DialogView.showDialog(activity, getString(R.string.dialog_title), getString(R.string.app_error));
                }
            }
        }, subUrl + "Login", loginReq.toByteArray()).execute();
    }
}
