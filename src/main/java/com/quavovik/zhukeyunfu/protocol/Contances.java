/*
 * Holds the server base address and the relative endpoint paths the app posts to. Comm is read
 * once, when the class is first loaded, from the system property zhukeyunfu.server, with a
 * built-in default as fallback. The property must therefore be set before anything touches this
 * class. Callers build a request address by plain concatenation of Comm and a path, so Comm ends
 * in a slash and no path starts with one. Every field is public, static and not final, so any code
 * can reassign it at run time, and some names hold identical path strings.
 */
package com.quavovik.zhukeyunfu.protocol;

/**
 * Holds only static members, so it is used through the class name without an instance.
 */
public class Contances {



    /**
     * An override must keep the trailing slash. Without it, concatenation glues the path onto the
     * last segment: a base ending in "app" plus "rest/admin/login" gives "apprest/admin/login".
     */
    public static String Comm=System.getProperty("zhukeyunfu.server", "http://203.0.113.10:8870/ntsjlaborplatapp2/");//外网

    /**
     * Resolves an absolute path against Comm with java.net.URI. The result keeps Comm's scheme,
     * host and port but replaces its whole path, so a base whose path is /ctx/ yields the path
     * /app/finally/link.html and drops the /ctx/ segment. The value is computed on each call, so
     * it follows a reassigned Comm. URI.create throws IllegalArgumentException if Comm is not a
     * valid URI.
     */
    public static String shareLink() { return java.net.URI.create(Comm).resolve("/app/finally/link.html").toString(); }



    /*
    *获取banner
    * rest/home/listCarousel
    * */
    public static String GETBANNER = "rest/home/listCarousel";

    /**
     * 注册
     */
    public static String REGISTER = "rest/admin/register";
    /**
     * 忘记密码
     */
    public static String FORGET_PASSWORD_URL = "rest/admin/forget";
    /**
     * 修改密码
     */
    public static String CHANGEPASSWORD = "rest/admin/updatepassword";
    /**
     * 登录
     */
    public static String LOGIN_URL = "rest/admin/login";
    /**
     * 短信验证码
     */
    public static String SMSIDENTIFYINGCODE = "rest/admin/smsidentifyingcode";

    /**
     * 验证码校验
     */
    public static String CODEIDENTIFYING = "rest/admin/codeidentifying";
    /**
     * 身份证识别
     */
    public static String CARDIDENTIFY = "rest/home/authenticationsave";
    /**
     * 我的群组
     */
    public static String CREW = "rest/group/crew";
    /**
     * 工作组管理
     */
    public static String ENTRYUPDATE = "rest/group/entryupdate";
    /**
     * 认证审核
     */
    public static String ENTRYDETAIL = "rest/group/entrydetail";
    /**
     * 认证管理详情
     */
    public static String DETAIL = "rest/personal/detail";
    //项目当前团队人数和累计人数
    public static String GETPROJECTGROUP2 = "rest/mainlist/getProjectGroup2";

    /**
     * Like every path here, this has no host of its own and forms a usable address only after a
     * caller puts Comm in front of it.
     */
    public static String GETPERSONMAINLIST ="rest/mainlist/getpersonmainlist";
    /**
     * Shares the rest/mainlist prefix with GETPERSONMAINLIST, GETPROJECTORG and the other mainlist
     * paths, so moving that group on the server means editing each field separately.
     */
    public static String ENTERPRISEMAINLIST = "rest/mainlist/enterpriseMainList";
    /**
     * 管理员信息
     */
    public static String LEADER = "rest/group/leader";
    /**
     * 指南中心
     */
    public static String HELPCENTER = "rest/home/center";
    /**
     * 新闻
     */
    public static String NEWS = "rest/home/news";
    /**
     * 刷新二维码
     */
    public static String ICCARD = "rest/home/iccard";
    /**
     * 完善信息
     */
    public static String MYINFORMATION = "rest/personal/myInformation";
    /**
     * 项目人员列表
     */
    public static String PROFESSIONALISM = "rest/home/professionalism";
    /**
     * 项目人员列表增加在职离职展示
     */
    public static String PROFESSIONALEX = "rest/home/professionalex";
    /**
     * 绑定新手机
     */
    public static String BUNDLINGNEWPHONE = "rest/personal/bundlingnewphone";
    /**
     * 修改个人资料
     */
    public static String MODIFYMYINFO = "rest/personal/modifyMyInfo";
    /**
     * 检查未绑定
     */
    public static String CHECKUNBUNDLING = "rest/personal/checkunbundling";
    /**
     * 发送短信修改绑定手机
     */
    public static String SENDSHORTUNBUNDLING = "rest/personal/sendshortunbundling";
    /**
     * 解除手环绑定
     */
    public static String UNTIEHANDRING = "rest/personal/untieHandring";
    /**
     * 绑定手环
     */
    public static String BUNDLINGHANDR = "rest/personal/bundlingHandr";
    /**
     * 最新消息详情
     */
    public static String NOTIFICATIONMESSAGE = "rest/home/sendnews";
    /**
     * 工资明细
     */
    public static String SALARYDETAIL = "rest/home/salarydetail";
    /**
     * 检查更新
     */
    public static String CHECKUPDATE = "rest/system/updatedownload";
    /**
     * 项目的通讯录列表
     */
    public static String GETPROJECTORG = "rest/mainlist/getProjectOrg";
    /**
     * 存在的员工
     */
    public static String GETPERSONINFO = "rest/mainlist/getPersonInfo";
    /**
     * 添加未实名制员工
     */
    public static String EASEMOBREGISTER = "rest/mainlist/easemobRegister";
    /**
     * 用户列表
     */
    public static String EASEMOBUSERLIST = "rest/easemobuser/easemobuserList";
    /**
     * 添加用户信息
     */
    public static String EASEMOBUSERADD = "rest/easemobuser/easemobuserAdd";

    /**
     * Relative to Comm like its neighbours. It sits under the same rest/mainlist prefix as
     * REMOVEPERSON and SEARCHPERSON.
     */
    public static String ADDPERSON = "rest/mainlist/addperson";
    /**
     * 分析代码
     */
    public static String ANALYSIS_CODE = "rest/home/analysisCode";
    /**
     * 设备任务
     */
    public static String EQUIPMENT_TASK = "rest/home/equipmentTask";
    /**
     * 巡检消息分发
     */
    public static String INSPECTIMPLE = "rest/home/inspectImple";
    /**
     * 巡检登记
     */
    public static String INSPECTTASKPLAN = "rest/home/inspectTaskPlan";
    /**
     * 反馈
     */
    public static String FEEDBACK = "rest/personal/feedback";
    /**
     * 问题代码报修
     */
    public static String CODE_REPAIR = "rest/home/codeRepair";
    /**
     * 工作表的列表
     */
    public static String WORK_FORM = "rest/home/getTaskPlan";
    /**
     * 工作表的详情
     */
    public static String WORK_FORM_DETAILS = "rest/home/getAssignmentInfo";
    /**
     * 维修
     */
    public static String MAINTAIN = "rest/home/getTaskPlan";
    /**
     * 售后维修后提交信息
     */
    public static String MAINTAIN_POST = "rest/home/saleafterFinsh";
    /**
     * 维修详情信息
     */
    public static String MAINTAIN_DETAILS = "rest/home/oddDetails";
    /**
     * 售后明细
     */
    public static String MAINTAIN_LIST = "rest/home/getOddList";
    /**
     * 检查版本
     */
    public static String DOWNLOAD_APK_URL = "apkdownload/worksite.apk";


    /**
     * 系统管理员: Contances.TESTDATE	/rest/admin/testdate
     */
    public static String TESTDATE = "rest/admin/testdate";

    /**
     * 健康航海
     */
    public static String CONSUMPTION = "rest/home/consumption";
    /**
     * 任务分配
     */
    public static String ASSIGNMENTFINSH = "rest/home/assignmentFinsh";
    /**
     * Holds the same path as ASSIGNMENTFINSH but is a separate non-final field. Reassigning one
     * leaves the other unchanged, so callers using different names can end up posting to different
     * places.
     */
    public static String ASSIGNMENT_FINSH = "rest/home/assignmentFinsh";

    /*
     获取二维码图片数据
     * */
    public static String QRCODE = "https://qrcode.example/em/eid=";

    /**
     * Relative, unlike QRCODE just above, which is already a complete address. Only this one forms
     * a valid address when joined with Comm; putting Comm in front of QRCODE would put two
     * addresses in one string.
     */
    public static String QRCODEDOWNLOAD = "rest/personal/qrcodedownload";
    /**
     * 工牌详情
     */
    public static String GETINFORMATION = "rest/home/getinformation";
    /**
     * 管理员工牌
     */
    public static String GETMANAGERINFO = "rest/home/getmanagerinfo";

    /***************************联系人***************************/

    /**
     * 联系人移除
     */
    public static String easemobuserremove = "rest/easemobuser/easemobuserRemove";
    /**
     * Same string as the lowercase easemobuserremove above. The two are independent fields, so a
     * path change must be made in both.
     */
    public static String EASEMOBUSERREMOVE = "rest/easemobuser/easemobuserRemove";
    /**
     * 为空时更新用户信息;
     */
    public static String modifyfolk = "rest/system/modifyfolk";
    /**
     * 移除组
     */
    public static String removefolk = "rest/system/removefolk";
    /**
     * Duplicates removefolk under an upper-case name. As with the other pairs, edit both together.
     */
    public static String REMOVEFOLK = "rest/system/removefolk";
    /**
     * 用户信息中增加环信注册信息
     */
    public static String GETUSERINFO = "rest/easemobuser/getuserinfo";
    /**
     * 通过二维码获取用户
     */
    public static String SCANPERSONINFO = "rest/easemobuser/scanpersoninfo";
    /**
     * 添加组
     */
    public static String addfolk = "rest/system/addfolk";
    /**
     * 修改备注
     */
    public static String MODIFYREMARK = "rest/easemobuser/modifyremark";

    /**
     * 计划目标，工作内容
     */
    public static String GETTASKPLAN = "rest/home/getTaskPlan";
    /**
     * 在职和离职
     */
    public static String ATTENDANCE = "rest/home/attendanceMouth";
    /**
     * 消费情况
     */
    public static String GETCSUPTION = "rest/home/getCsuption";
    /**
     * 安全医生报名
     */
    public static String SAFEDOCTOR = "rest/home/safedoctor";
    /**
     * 巡检详情
     */
    public static String GETINSPECTINFO = "rest/home/getInspectInfo";
    /**
     * 删除项目成员
     * rest/mainlist/removeperson
     */
    public static String REMOVEPERSON = "rest/mainlist/removeperson";
    /**
     * 搜索项目成员
     */
    public static String SEARCHPERSON = "rest/mainlist/searchperson";
    /**
     * app是否第一次进入
     */
    public static String ISFIRSTLOGOGIN = "isfirstlogin";
    /*获取目录列表*/
    public static String folklist="rest/system/folklist";
    /*获取血氧数据*/
    public static String OXYGENSAVE="rest/healthy/oxygensave";
    /*获取心率数据*/
    public static String HEARTSAVE="rest/healthy/heartsave";
    /*获取睡眠数据*/
    public static String SLEEPSAVE="rest/healthy/sleepsave";
    /*保存位置数据*/
    public static String  POSITION="rest/healthy/motionsave";
    /*获取血压数据*/
    public static String BLOODSAVE="rest/healthy/bloodsave";
    /*获取计步数据*/
    public static String STEPSAVE="rest/healthy/stepsave";
    /*打开首页数据*/
    public static String GETCAROUSEL="rest/home/getCarousel";
    /*签到详情*/
    public static String SIGNDETAIL="rest/system/checkdetail";
    /*评论*/
    public static String pinglun="rest/system/comment";
    /*点赞*/
    public static String DIANZAN="rest/system/fabulous";
    /*签到*/
    public static String QIANDAO="rest/system/check";
    /*静止签到*/
    public static String QIANDAO2="rest/system/motiondetail";
    /*领取工资条*/
    public static String lINGQUBILL="rest/system/receivebill";
    /*注册发放套餐*/
    public static String RESISTERBILL="rest/system/checkregister";
    /**
     * Each of these rest/home paths is relative and gains its host only when a caller prefixes
     * Comm. None carries query parameters in the string itself.
     */
    public static String ATTENDANCEDAY="rest/home/attendanceday";
    public static String GETLEVEL="rest/home/getlevel";
    /**
     * This field and the next two share the rest/home/gethealth stem and differ only in the final
     * word, which makes them easy to swap by mistake.
     */
    public static String GETHEALTHTYPE="rest/home/gethealthtype";
    public static String GETHEALTHLIST="rest/home/gethealthlist";
    public static String GETHEALTHINFO="rest/home/gethealthinfo";
    /**
     * A separate path from PROFESSIONALISM and PROFESSIONALEX, although all three live under
     * rest/home.
     */
    public static String GETPROFESSIONALISM="rest/home/getProfessionalism";//维修答题
    /**
     * Uses the rest/bankController prefix, unlike the rest/home, rest/admin, rest/system,
     * rest/personal and similar groups used elsewhere in this class.
     */
    public static String BANK_BUSINESS="rest/bankController/getBankBusiness";//银行业务
    /**
     * Under rest/admin like LOGIN_URL and REGISTER, and a different path from SMSIDENTIFYINGCODE.
     */
    public static String SENDMESSAGE_URL = "rest/admin/sendshort";
    public static String SHORTAJAX = "rest/admin/shortajax";

    /*更新错误日志*/
    public static String UPDATEERROELOGO="rest/system/uploads";
}
