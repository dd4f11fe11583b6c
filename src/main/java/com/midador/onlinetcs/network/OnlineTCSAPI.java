/*
 * Declares the app's remote endpoints as a Retrofit service: Retrofit builds an implementation
 * from these annotations, and each method describes one POST request relative to the base URL set
 * on the Retrofit instance. Every method except doPublishTimelineImage sends an
 * application/x-www-form-urlencoded body whose keys are the @Field strings, in parameter order.
 * doPublishTimelineImage sends a multipart body instead. Each method returns a Call that sends
 * nothing until execute or enqueue runs, and a Call runs only once, so a retry needs clone(). The
 * converter registered on that Retrofit instance turns response bodies into the declared models,
 * such as TimetableModel, WorkloadModel and UnmarkedStaffModel.
 */
package com.midador.onlinetcs.network;

import com.midador.onlinetcs.models.AppPermissionModel;
import com.midador.onlinetcs.models.AttendDayModel;
import com.midador.onlinetcs.models.AttendMonthModel;
import com.midador.onlinetcs.models.AttendanceModel;
import com.midador.onlinetcs.models.BatchItemModel;
import com.midador.onlinetcs.models.CalanderModel;
import com.midador.onlinetcs.models.ChatContactModel;
import com.midador.onlinetcs.models.ChatMessage;
import com.midador.onlinetcs.models.ClassModel;
import com.midador.onlinetcs.models.CourseModel;
import com.midador.onlinetcs.models.DepartmentModel;
import com.midador.onlinetcs.models.DepartmentModelGen;
import com.midador.onlinetcs.models.EngagedStaffModel;
import com.midador.onlinetcs.models.HourModel;
import com.midador.onlinetcs.models.IncidentMasterModel;
import com.midador.onlinetcs.models.IncidentModel;
import com.midador.onlinetcs.models.MarksModel;
import com.midador.onlinetcs.models.MediaTextModel;
import com.midador.onlinetcs.models.MemoModel;
import com.midador.onlinetcs.models.NotificationModel;
import com.midador.onlinetcs.models.PaperModel;
import com.midador.onlinetcs.models.PaperWiseAttendModel;
import com.midador.onlinetcs.models.PaperWiseAttendStaffModel;
import com.midador.onlinetcs.models.PaperWiseAttendStudentModel;
import com.midador.onlinetcs.models.ParentProfileModel;
import com.midador.onlinetcs.models.PeriodModel;
import com.midador.onlinetcs.models.PrincipalModel;
import com.midador.onlinetcs.models.ProfileModel;
import com.midador.onlinetcs.models.RemoteResponse;
import com.midador.onlinetcs.models.SemesterModel;
import com.midador.onlinetcs.models.SemesterRightModel;
import com.midador.onlinetcs.models.SiblingModel;
import com.midador.onlinetcs.models.StaffModel;
import com.midador.onlinetcs.models.StudentModel;
import com.midador.onlinetcs.models.TimelineModel;
import com.midador.onlinetcs.models.TimetableModel;
import com.midador.onlinetcs.models.UnmarkedStaffModel;
import com.midador.onlinetcs.models.WorkAdjItemModel;
import com.midador.onlinetcs.models.WorkloadModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OnlineTCSAPI {

    /**
     * Sends a single pair; for example, institutionID 3 becomes InstitutionID=3.
     * getDepartmentListByInstitutionID posts the same key to another path and parses the reply
     * into DepartmentModelGen.
     */
    @FormUrlEncoded
    @POST("getDepartmentList")
    Call<ArrayList<DepartmentModel>> getDepartmentList(@Field("InstitutionID") int institutionID);

    @FormUrlEncoded
    @POST("getCourseList")
    Call<ArrayList<CourseModel>> getCourseList(@Field("DepartmentID") int departmentID, @Field("InstitutionID") int institutionID);

    /**
     * All three ints are always posted, because primitives cannot be null. A zero goes out as 0
     * rather than being left out.
     */
    @FormUrlEncoded
    @POST("getSemesterList")
    Call<ArrayList<SemesterModel>> getSemesterList(@Field("CourseID") int courseID, @Field("InstitutionID") int institutionID, @Field("AcademicYearID") int academicYearID);

    /**
     * The year goes under the key AccedemicYearID, exactly as written, not the AcademicYearID that
     * getSemesterList posts. Whatever the Java parameter is called, that string is what is sent.
     */
    @FormUrlEncoded
    @POST("getPaperListByStudentID")
    Call<ArrayList<PaperModel>> getPaperListByStudentID(@Field("AccedemicYearID") int academicYearID, @Field("StudentID") int studentID);

    /**
     * Posts an int CourseSemesterYearID and a String StrCourseSemesterYearID. If
     * courseSemesteryearIds is null, Retrofit leaves that key out, but the six ints are always
     * sent. With paperNameID 12, the body starts PaperNameID=12.
     */
    @FormUrlEncoded
    @POST("getHourlyStudents")
    Call<ArrayList<AttendanceModel>> getHourlyStudents(@Field("PaperNameID") int paperNameID,
                                                       @Field("HourDate") String hourDate,
                                                       @Field("CourseSemesterYearID") int courseSemesterYearID,
                                                       @Field("StrCourseSemesterYearID") String courseSemesteryearIds,
                                                       @Field("PaperBatchID") int paperBatchID,
                                                       @Field("StaffID") int staffID,
                                                       @Field("PeriodNo") int periodNo,
                                                       @Field("TimeTableGroupID") int timeTableGroupID);


    /**
     * Unlike getStaffTimeTable, this takes no date, only the staff and academic year IDs; both
     * return lists of HourModel.
     */
    @FormUrlEncoded
    @POST("getUnmarkedHourList")
    Call<ArrayList<HourModel>> getUnmarkedHourList(@Field("StaffID") int staffID,
                                                   @Field("AcademicYearID") int academicYearID);

    @FormUrlEncoded
    @POST("getStaffTimeTable")
    Call<ArrayList<HourModel>> getStaffTimeTable(@Field("StaffID") int staffID,
                                                 @Field("DateNow") String dateNow);

    /**
     * Password and FCMKey travel URL-encoded in the form body, not in the URL. On a non-2xx status
     * the Response body is null and errorBody holds the reply, so callers must check before
     * reading RemoteResponse.
     */
    @FormUrlEncoded
    @POST("doLogin")
    Call<RemoteResponse> doLogin(@Field("UserID") String userID, @Field("Password") String password, @Field("FCMKey") String fcmKey);

    @FormUrlEncoded
    @POST("getStudentByID")
    Call<StudentModel> getStudentByID(@Field("StudentID") int studentID, @Field("AcademicYearID") int academicYearID);

    /**
     * UserID is posted here as an int, while doLogin posts it as a String. A null ApiKey is
     * dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("GetAppVersion")
    Call<AppPermissionModel> getAppVersion(@Field("UserID") int UserID, @Field("ApiKey") String ApiKey);

    @FormUrlEncoded
    @POST("getChatConversation")
    Call<ArrayList<ChatMessage>> getChatConversation(@Field("FromID") int fromID, @Field("ToID") int toID);

    @FormUrlEncoded
    @POST("getChatGroupList")
    Call<ArrayList<ChatContactModel>> getChatGroupList(@Field("UserID") int UserID);

    @FormUrlEncoded
    @POST("getStudentList")
    Call<ArrayList<ChatContactModel>> getStudentList(@Field("StaffID") int staffID,
                                                     @Field("InstitutionID") int institutionID,
                                                     @Field("DepartmentID") int departmentID,
                                                     @Field("CourseID") int courseID,
                                                     @Field("SemesterYearID") int semesterYearID);

    /**
     * ToID and GroupID are both always posted, since neither int can be omitted. A null Message
     * drops only that key.
     */
    @FormUrlEncoded
    @POST("doSendMessage")
    Call<RemoteResponse> doSendMessage(@Field("FromID") int fromID,
                                       @Field("ToID") int toID,
                                       @Field("Message") String message,
                                       @Field("GroupID") int groupID);

    @FormUrlEncoded
    @POST("getMarkDetailsByStudentSemesterID")
    Call<ArrayList<MarksModel>> getMarkDetailsByStudentSemesterID(@Field("SemesteryearStudentID") int semesteryearStudentID, @Field("PaperNameID") int paperNameID);


    @FormUrlEncoded
    @POST("GetPaperListByStaffID")
    Call<ArrayList<PaperModel>> getPaperListByStaffID(@Field("CourseSemesterYearID") int courseSemesterYearID,
                                                      @Field("AcademicYearID") int academicYearID,
                                                      @Field("StaffID") int staffID);

    @FormUrlEncoded
    @POST("GetPaperBatch")
    Call<ArrayList<BatchItemModel>> GetPaperBatch(@Field("StaffID") int staffID,
                                                  @Field("PaperID") int paperID,
                                                  @Field("GroupID") int GroupID,
                                                  @Field("HourDate") String HourDate
    );

    @FormUrlEncoded
    @POST("GetAdjustedHoursPeriod")
    Call<ArrayList<PeriodModel>> GetAdjustedHoursPeriod(@Field("CourseSemesterYearID") int CourseSemesterYearID);

    @FormUrlEncoded
    @POST("GetAdjustedHoursPappers")
    Call<ArrayList<PaperModel>> GetAdjustedHoursPappers(@Field("StaffID") int StaffID,
                                                        @Field("AcademicYearID") int AcademicYearID,
                                                        @Field("DateNow") String DateNow);

    @FormUrlEncoded
    @POST("GetAdjustedHoursClasses")
    Call<ArrayList<ClassModel>> GetAdjustedHoursClasses(@Field("StaffID") int StaffID,
                                                        @Field("AcademicYearID") int AcademicYearID,
                                                        @Field("PaperNameID") int PaperNameID);

    /**
     * The parameter named Class compiles because Java names are case-sensitive and only lowercase
     * class is reserved; it is posted under the key Class.
     */
    @FormUrlEncoded
    @POST("DoFreezeHour")
    Call<RemoteResponse> doFreezeHour(@Field("HourDate") String HourDate,
                                      @Field("Class") int Class,
                                      @Field("Hour") int Hour,
                                      @Field("StaffID") int StaffID,
                                      @Field("GroupID") int GroupID,
                                      @Field("PaperID") int PaperID);

    /**
     * The date bounds are plain strings in whatever format the caller builds; none is enforced
     * here, and a null bound is dropped from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("GetPaperwiseAttendanceStudent")
    Call<ArrayList<PaperWiseAttendStudentModel>> getPaperwiseAttendanceStudent(@Field("StudentID") int StudentID,
                                                                               @Field("FromDate") String FromDate,
                                                                               @Field("ToDate") String ToDate,
                                                                               @Field("AcademicYearID") int AcademicYearID
    );

    /**
     * One endpoint handles both actions, chosen by the BlockOrRemove int; nothing here checks
     * which values are allowed.
     */
    @FormUrlEncoded
    @POST("BlockRemoveUserFromTimeline")
    Call<RemoteResponse> blockRemoveUserFromTimeline(@Field("BlockOrRemove") int BlockOrRemove, @Field("UserID") int UserID);

    @FormUrlEncoded
    @POST("GetTeacherInfo")
    Call<ProfileModel> getTeacherInfo(@Field("StaffID") int StaffID);

    @FormUrlEncoded
    @POST("GetTeacherTimeTable")
    Call<ArrayList<TimetableModel>> getTeacherTimeTable(@Field("StaffID") int StaffID);

    /**
     * Pages by a numeric Offset, whereas loadTimelinePosts and loadNotifications page by EndID.
     * Nothing here rejects a negative offset.
     */
    @FormUrlEncoded
    @POST("getTimelinePost")
    Call<ArrayList<TimelineModel>> getTimelinePost(@Field("Offset") int Offset);

    @FormUrlEncoded
    @POST("DeleteTimelinePost")
    Call<RemoteResponse> deleteTimelinePost(@Field("PostID") int PostID);

    @FormUrlEncoded
    @POST("GetPaperwiseAttendanceListByStaff")
    Call<ArrayList<PaperWiseAttendStaffModel>> getPaperwiseAttendanceListByStaff(@Field("CourseSemesterYearID") int CourseSemesterYearID,
                                                                                 @Field("StaffID") int StaffID,
                                                                                 @Field("PaperNameID") int PaperNameID,
                                                                                 @Field("AcademicYearID") int AcademicYearID,
                                                                                 @Field("FromDate") String FromDate,
                                                                                 @Field("ToDate") String ToDate
    );

    @FormUrlEncoded
    @POST("LoadTimelinePosts")
    Call<ArrayList<MediaTextModel>> loadTimelinePosts(@Field("EndID") int EndID, @Field("UserID") int UserID);

    @FormUrlEncoded
    @POST("GetDepartmentListByInstitutionID")
    Call<ArrayList<DepartmentModelGen>> getDepartmentListByInstitutionID(@Field("InstitutionID") int InstitutionID);

    @FormUrlEncoded
    @POST("DoPublishTimelineTextPost")
    Call<RemoteResponse> doPublishTimelineTextPost(@Field("PostText") String PostText, @Field("FromID") int FromID);


    /**
     * The image part has no name in its annotation, so the MultipartBody.Part passed in must
     * already carry its form-data name and content type, for example one built with
     * MultipartBody.Part.createFormData. The three text parts take their names from the
     * annotations, and each value must be wrapped in a RequestBody first; a plain String is not
     * accepted.
     */
    @Multipart
    @POST("doPublishTimelineImage")
    Call<RemoteResponse> doPublishTimelineImage(@Part MultipartBody.Part image,
                                                @Part("TimeLineAccountID") RequestBody TimeLineAccountID,
                                                @Part("TimeLinePostText") RequestBody TimeLinePostText,
                                                @Part("TimeLineType") RequestBody TimeLineType);

    /**
     * The body converts straight to Integer, so the converter must accept a bare number. On an
     * error status the body is null and must be checked before unboxing.
     */
    @FormUrlEncoded
    @POST("GetChatUnreadCount")
    Call<Integer> getChatUnreadCount(@Field("UserID") int UserID);

    /**
     * Sends the token under the key FCMTocken, while doLogin sends one under FCMKey; each string
     * must stay exactly as written for its endpoint.
     */
    @FormUrlEncoded
    @POST("UpdateFCMTocken")
    Call<RemoteResponse> updateFCMTocken(@Field("UserID") int UserID, @Field("FCMTocken") String FCMTocken);

    @FormUrlEncoded
    @POST("LoadNotifications")
    Call<ArrayList<NotificationModel>> loadNotifications(@Field("EndID") int EndID, @Field("UserID") int UserID);

    @FormUrlEncoded
    @POST("GetStudentAttendancePaperwiseDetails")
    Call<ArrayList<PaperWiseAttendModel>> getStudentAttendancePaperwiseDetails(@Field("SemesterYearStudentID") int SemesterYearStudentID,
                                                                                  @Field("FromDate") String FromDate,
                                                                                  @Field("ToDate") String ToDate,
                                                                                  @Field("AcademicYearID") int AcademicYearID,
                                                                                  @Field("PaperNameID") int PaperNameID);

    /**
     * Month and Year are plain ints with no range check here, so a Month of 0 or 13 would be
     * posted unchanged.
     */
    @FormUrlEncoded
    @POST("GetAttendanceDetails")
    Call<ArrayList<AttendDayModel>> getAttendanceDetails(@Field("SemesterYearstudentID") int SemesterYearstudentID,
                                                               @Field("CourseSemesterYearID") int CourseSemesterYearID,
                                                               @Field("AcademicYearID") int AcademicYearID,
                                                               @Field("Month") int Month,
                                                               @Field("Year") int Year);


    /**
     * These keys are lower camel case (userId, oldPassword, newPassword), unlike the UserID used
     * elsewhere. Both passwords go in the form body, URL-encoded.
     */
    @FormUrlEncoded
    @POST("doChangePassword")
    Call<RemoteResponse> doChangePassword(@Field("userId") int UserID, @Field("oldPassword") String oldPassword,
                                          @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("GetAttendanceSummary")
    Call<ArrayList<AttendMonthModel>> getAttendanceSummary(@Field("StudentID") int StudentID,
                                                                  @Field("AcademicYearID") int AcademicYearID,
                                                                  @Field("InstitutionID") int InstitutionID);

    @FormUrlEncoded
    @POST("GetSemesterListByStudentId")
    Call<ArrayList<SemesterModel>> getSemesterListByStudentID(@Field("StudentID") int StudentID);

    @FormUrlEncoded
    @POST("GetCollegeCalandar")
    Call<ArrayList<CalanderModel>> getCollegeCalandar(@Field("AcademicYearID") int AcademicYearID);

    @FormUrlEncoded
    @POST("GetPrincipalDashboard")
    Call<PrincipalModel> getPrincipalDashboard(@Field("AcademicYearID") int AcademicYearID);

    @FormUrlEncoded
    @POST("GetStaffUnmarkedHours")
    Call<ArrayList<UnmarkedStaffModel>> getStaffUnmarkedHours(@Field("AcademicYearID") int AcademicYearID,
                                                                    @Field("InstitutionID") int InstitutionID);


    /**
     * Posts the year under AccademicYearID, a spelling that differs from both AcademicYearID and
     * getPaperListByStudentID's key, so this string must be kept as written.
     */
    @FormUrlEncoded
    @POST("GetEngagedStaffList")
    Call<ArrayList<EngagedStaffModel>> getEngagedStaffList(@Field("AccademicYearID") int AccademicYearID);

    @FormUrlEncoded
    @POST("GetStudentIncidentMaster")
    Call<ArrayList<IncidentMasterModel>> getStudentIncidentMaster(@Field("InstitutionID") int InstitutionID);

    @FormUrlEncoded
    @POST("GetStudentIncidentDetails")
    Call<ArrayList<IncidentModel>> getStudentIncidentDetails(@Field("StudentID") int StudentID);

    @FormUrlEncoded
    @POST("SaveStudentIncidentDetails")
    Call<RemoteResponse> saveStudentIncidentDetails(@Field("IncidenttypeID") int IncidenttypeID,
                                                    @Field("SemesterYearStudentID") int SemesterYearStudentID,
                                                    @Field("Description") String Description,
                                                    @Field("Actiontaken") String Actiontaken);

    @FormUrlEncoded
    @POST("GetStaffRightClasses")
    Call<ArrayList<SemesterRightModel>> GetStaffRightClasses(@Field("StaffID") int StaffID);

    @FormUrlEncoded
    @POST("GetStaffListByDepartmentID")
    Call<ArrayList<StaffModel>> getStaffListByDepartmentID(@Field("InstitutionID") int InstitutionID,
                                                                 @Field("DepartmentID") int DepartmentID);

    /**
     * The whole attendance set is sent as one string field: the caller must serialize it first,
     * and it is then URL-encoded. Its inner format is not defined here.
     */
    @FormUrlEncoded
    @POST("DoSaveStudentAttendance")
    Call<RemoteResponse> saveStudentAttendance(@Field("AttendanceData") String AttendanceData);

    @FormUrlEncoded
    @POST("doSendBroadcast")
    Call<RemoteResponse> doSendBroadcast(@Field("FromID") int FromID,
                                         @Field("ToIDS[]") ArrayList<Integer> ToIDS,
                                        @Field("Message") String Message,
                                        @Field("GroupID") int GroupID);

    @FormUrlEncoded
    @POST("GetChatGroupMembers")
    Call<ArrayList<ChatContactModel>> getChatGroupMembers(@Field("GroupID") int GroupID,@Field("UserID") int UserID);

    @FormUrlEncoded
    @POST("getSiblingsList")
    Call<ArrayList<SiblingModel>> getSiblingsList(@Field("parentId") int parentId);

    /**
     * All seven int fields are always posted; AdjustmentDate is the only key a caller can drop, by
     * passing null. DayPeriodID and CourseSemesterYearID are the same keys that
     * getWorkAdjustableStaffList and getWorkAdjustablePaperList post.
     */
    @FormUrlEncoded
    @POST("SendWorkAdjustmentRequest")
    Call<RemoteResponse> sendWorkAdjustmentRequest(@Field("UserID") int UserID,
                                         @Field("TargetUserID") int TargetUserID,
                                         @Field("AdjustmentDate") String AdjustmentDate,
                                         @Field("CourseSemesterYearID") int CourseSemesterYearID,
                                         @Field("DayPeriodID") int DayPeriodID,
                                         @Field("AcademicYearID") int AcademicYearID,
                                         @Field("GroupID") int GroupID,
                                         @Field("AdjustPaperNameID") int AdjustPaperNameID);

    /**
     * As with BlockOrRemove, one int picks accept or reject; its values are not checked here.
     * NotificationID and ContentID are both always sent.
     */
    @FormUrlEncoded
    @POST("DoAcceptOrRejectWorkAdjustment")
    Call<RemoteResponse> doAcceptOrRejectWorkAdjustment(@Field("AcceptOrReject") int AcceptOrReject,
                                                   @Field("NotificationID") int NotificationID,
                                                   @Field("ContentID") int ContentID);

    @FormUrlEncoded
    @POST("GetWorkAdjustableStaffList")
    Call<ArrayList<ChatContactModel>> getWorkAdjustableStaffList(@Field("DepartmentID") int DepartmentID,
                                                                   @Field("DayPeriodID") int DayPeriodID,
                                                                   @Field("CourseSemesterYearID") int CourseSemesterYearID,
                                                                   @Field("DateNow") String DateNow,
                                                                   @Field("StaffID") int StaffID);

    @FormUrlEncoded
    @POST("GetWorkAdjustableGroupList")
    Call<ArrayList<WorkAdjItemModel>> getWorkAdjustableGroupList(@Field("StaffID") int StaffID,
                                                                        @Field("DayPeriodID") int DayPeriodID,
                                                                        @Field("GroupID") int GroupID,
                                                                        @Field("Date") String Date);

    /**
     * StaffID and TheStaffID are separate keys. Swapping the two ints still compiles but sends
     * each value under the other key.
     */
    @FormUrlEncoded
    @POST("GetWorkAdjustablePaperList")
    Call<ArrayList<PaperModel>> getWorkAdjustablePaperList(@Field("DepartmentID") int DepartmentID,
                                                           @Field("DayPeriodID") int DayPeriodID,
                                                           @Field("CourseSemesterYearID") int CourseSemesterYearID,
                                                           @Field("DateNow") String DateNow,
                                                           @Field("StaffID") int StaffID,
                                                           @Field("TheStaffID") int TheStaffID,
                                                           @Field("PaperNameID") int PaperNameID);

    /**
     * Each WorkloadModel returned carries its own PaperList of WorkloadItemModel. FromDate and
     * ToDate are posted as given, with no check here that one comes before the other.
     */
    @FormUrlEncoded
    @POST("getWorkLoad")
    Call<ArrayList<WorkloadModel>> getWorkLoad(@Field("DepartmentID") int DepartmentID,
                                               @Field("StaffID") int StaffID,
                                               @Field("FromDate") String FromDate,
                                               @Field("ToDate") String ToDate);

    @FormUrlEncoded
    @POST("GetChatGroupConversation")
    Call<ArrayList<ChatMessage>> getChatGroupConversation(@Field("FromID") int FromID, @Field("GroupID") int GroupID);

    /**
     * The key is lowercase type, posted as an int whose values are not checked here.
     */
    @FormUrlEncoded
    @POST("DoLikePost")
    Call<RemoteResponse> doLikePost(@Field("PostID") int PostID,@Field("UserID") int UserID,@Field("type") int type);

    @FormUrlEncoded
    @POST("getMemoByID")
    Call<MemoModel> getMemoByID(@Field("MemoID") int MemoID);

    @FormUrlEncoded
    @POST("GetParentProfile")
    Call<ParentProfileModel> GetParentProfile(@Field("ParentID") int ParentID);


}
