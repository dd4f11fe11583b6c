/*
 * Stand-in for the school server that the app talks to (the real one can't be had here): a small HTTP server on the
 * address of the app's server_url setting, answering the POSTs of network/OnlineTCSAPI at their exact paths.
 * Its store is an in-memory H2 database loaded from stubs/server/seed.sql; each endpoint is one query or update
 * whose column labels are the app's model field names, and a nested reply is assembled from two queries.
 */
package tcsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.tools.RunScript;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TcsServer {
    interface Endpoint {
        Object answer(Map<String, Object> form) throws SQLException;
    }

    /** A :Name parameter, or a quoted string (which holds none). */
    private static final Pattern PARAMETER = Pattern.compile("'[^']*'|:(\\w+)");
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Connection db;
    private final HttpServer http;
    private final String prefix;
    /** The server's today and now (:Today, :Now); tests may set it. */
    public Clock clock = Clock.systemDefaultZone();
    /** Paths that fail as a broken server does: with this HTTP status, or with 0 by closing unanswered; tests may set it. */
    public final Map<String, Integer> failing = new HashMap<>();

    public TcsServer(String url) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:;DATABASE_TO_UPPER=FALSE");
        RunScript.execute(db, new FileReader("stubs/server/seed.sql"));
        URI uri = URI.create(url);
        prefix = uri.getPath();
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(prefix, this::handle);

        reply("doLogin", "SELECT u.ID, u.InstitutionID, COALESCE(s.DepartmentID, 0) AS DepartmentID, u.GroupID, u.ParentID,"
                + " u.StaffID, y.AcademicYearID, u.UserID, u.ApiKey, u.UserImage, u.Portaltype, u.Name FROM Users u"
                + " LEFT JOIN Staff s ON s.StaffID = u.StaffID"
                + " JOIN AcademicYear y ON y.InstitutionID = u.InstitutionID AND y.IsCurrent"
                + " WHERE u.UserID = :UserID AND u.Password = :Password", 4, "Invalid User Name or Password");
        one("GetAppVersion", "SELECT 5 AS APP_VERSION, COALESCE(u.AccessID, 0) AS AccessID, COALESCE(u.ID, 0) AS AccessUserID,"
                + " COALESCE(u.AccessTimeline, 0) AS AccessTimeline, COALESCE(u.AccssTimelinePosting, 0) AS AccssTimelinePosting,"
                + " COALESCE(u.AccssCanBlockDeletePost, 0) AS AccssCanBlockDeletePost,"
                + " COALESCE(u.Have_AdjustHour, FALSE) AS Have_AdjustHour"
                + " FROM (VALUES (1)) v(x) LEFT JOIN Users u ON u.ID = :UserID AND u.ApiKey = :ApiKey");
        change("doChangePassword", "UPDATE Users SET Password = :newPassword WHERE ID = :userId AND Password = :oldPassword",
                2, "Old password is incorrect", "Password changed");
        nested("GetTeacherTimeTable", "SELECT DISTINCT DayID, DayName FROM DayPeriod ORDER BY DayID", "Timetable",
                "SELECT p.PaperName, p.PaperCode, d.PeriodNo AS PeriodID, c.ClassName FROM Timetable t"
                        + " JOIN DayPeriod d ON d.DayPeriodID = t.DayPeriodID JOIN Paper p ON p.PaperNameID = t.PaperNameID"
                        + " JOIN Class c ON c.CourseSemesterYearID = t.CourseSemesterYearID"
                        + " WHERE t.StaffID = :StaffID AND d.DayID = :DayID ORDER BY d.PeriodNo");
        one("GetTeacherInfo", "SELECT Phone, Email, JoiningDt, StaffName, ShortName, DisplayName, GradeName, StaffPhoto"
                + " FROM Staff WHERE StaffID = :StaffID");
        scalar("GetChatUnreadCount", "SELECT COUNT(*) FROM Message WHERE ToID = :UserID AND GroupID = 0 AND NOT IsRead");
        list("LoadTimelinePosts", "SELECT t.id, t.accountID, u.GroupID AS groupID, u.Name AS userName,"
                + " FORMATDATETIME(t.created, 'dd MMM yyyy') AS cdate, t.textData, u.UserImage AS profileImage,"
                + " (SELECT COUNT(*) FROM PostLike l WHERE l.PostID = t.id) AS likeCount,"
                + " (SELECT COUNT(*) FROM PostLike l WHERE l.PostID = t.id AND l.UserID = :UserID) AS hasLike"
                + " FROM TimelinePost t JOIN Users u ON u.ID = t.accountID"
                + " WHERE NOT t.deleted AND u.AccessTimeline <> 0 AND (:EndID = 0 OR t.id < :EndID)"
                + " ORDER BY t.id DESC LIMIT 5");
        change("DoPublishTimelineTextPost", "INSERT INTO TimelinePost (accountID, textData, TimeLineType)"
                + " SELECT ID, :PostText, 1 FROM Users WHERE ID = :FromID AND AccssTimelinePosting = 1", 0, "Permission Denied", "Posted");
        change("doPublishTimelineImage", "INSERT INTO TimelinePost (accountID, textData, TimeLineType, image)"
                + " SELECT ID, :TimeLinePostText, :TimeLineType, :image FROM Users WHERE ID = :TimeLineAccountID"
                + " AND AccssTimelinePosting = 1", 0, "Permission Denied", "Posted");
        change("DoLikePost", "DELETE FROM PostLike WHERE PostID = :PostID AND UserID = :UserID;"
                + " INSERT INTO PostLike SELECT :PostID, :UserID FROM (VALUES (1)) v(x) WHERE :type = 0", 4, "Post not found", "Done");
        change("DeleteTimelinePost", "UPDATE TimelinePost SET deleted = TRUE WHERE id = :PostID", 4, "Post not found", "Deleted");
        change("BlockRemoveUserFromTimeline", "UPDATE Users SET AccssTimelinePosting = 0,"
                + " AccessTimeline = CASE WHEN :BlockOrRemove = 1 THEN 0 ELSE AccessTimeline END WHERE ID = :UserID",
                4, "User not found", "Done");
        list("getSiblingsList", "SELECT s.StudentID, e.SemesterYearStudentID, s.RegisterNo AS RegNo, s.StudentName,"
                + " e.CourseSemesterYearID, c.ClassName, s.Image AS PhotoPath FROM Student s"
                + " JOIN Enrolment e ON e.StudentID = s.StudentID JOIN Class c ON c.CourseSemesterYearID = e.CourseSemesterYearID"
                + " JOIN AcademicYear y ON y.AcademicYearID = c.AcademicYearID AND y.IsCurrent"
                + " WHERE s.ParentID = :parentId ORDER BY s.StudentName");
        list("getStaffTimeTable", "SELECT * FROM StaffHour WHERE StaffID = :StaffID AND HourDate = :DateNow ORDER BY PeriodNo");
        list("getUnmarkedHourList", "SELECT * FROM StaffHour WHERE StaffID = :StaffID AND AcademicYearID = :AcademicYearID"
                + " AND HourDate < :Today AND MarkedStaff IS NULL AND freeze = 0 ORDER BY HourDate, PeriodNo");
        list("getHourlyStudents", "SELECT e.SemesterYearStudentID AS SemesterYearstudentID, s.StudentID, s.StudentName,"
                + " c.ClassName AS ClassDescription, CAST(e.RollNo AS VARCHAR) AS ClassRollNo,"
                + " COALESCE(ad.AttendanceDetailID, 0) AS AttendanceDetailID, COALESCE(ad.isPresent, 1) AS isPresent"
                + " FROM Enrolment e JOIN Student s ON s.StudentID = e.StudentID"
                + " JOIN Class c ON c.CourseSemesterYearID = e.CourseSemesterYearID"
                + " LEFT JOIN AttendanceDetail ad ON ad.SemesterYearStudentID = e.SemesterYearStudentID AND ad.AttendanceID IN"
                + " (SELECT AttendanceID FROM Attendance WHERE AttendanceDate = :HourDate AND HourNo = :PeriodNo"
                + " AND PaperNameID = :PaperNameID AND PaperBatchID = :PaperBatchID)"
                + " WHERE (e.CourseSemesterYearID = :CourseSemesterYearID OR e.CourseSemesterYearID IN"
                + " (SELECT CourseSemesterYearID FROM TimeTableGroup WHERE TimeTableGroupID = :TimeTableGroupID))"
                + " AND (:PaperBatchID = 0 OR e.SemesterYearStudentID IN"
                + " (SELECT SemesterYearStudentID FROM BatchStudent WHERE PaperBatchID = :PaperBatchID))"
                + " ORDER BY c.ClassName, e.RollNo");
        save("DoSaveStudentAttendance", "AttendanceData", "MERGE INTO Attendance (AttendanceDate, HourNo, PaperNameID,"
                + " PaperBatchID, CourseSemesterYearID, TimeTableGroupID, DayPeriodID, StaffID)"
                + " KEY (AttendanceDate, HourNo, PaperNameID, PaperBatchID) VALUES (:AttendanceDate, :HourNo, :PaperID,"
                + " :PaperBatchID, :CourseSemesteryearID, :TimeTableGroupID, :DayPeriodID, :StaffID)", "AttendanceList",
                "MERGE INTO AttendanceDetail (AttendanceID, SemesterYearStudentID, isPresent) KEY (AttendanceID, SemesterYearStudentID)"
                        + " SELECT AttendanceID, :SemesterYearstudentID, :isPresent FROM Attendance WHERE AttendanceDate = :AttendanceDate"
                        + " AND HourNo = :HourNo AND PaperNameID = :PaperID AND PaperBatchID = :PaperBatchID", "Attendance saved");
        list("GetPaperBatch", "SELECT PaperBatchID, PaperBatchName FROM PaperBatch WHERE PaperNameID = :PaperID ORDER BY PaperBatchName");
        change("DoFreezeHour", "INSERT INTO FrozenHour VALUES (:HourDate, :Hour, :StaffID, :Class, :GroupID, :PaperID)",
                2, "Not frozen", "Selected Hour Frozen");
        list("GetWorkAdjustableStaffList", "SELECT u.ID AS id, st.StaffName AS contactName, st.DisplayName AS description,"
                + " st.StaffPhoto AS image, 'S' AS contactType FROM Staff st JOIN Users u ON u.StaffID = st.StaffID"
                + " WHERE st.DepartmentID = :DepartmentID AND st.StaffID <> :StaffID AND NOT EXISTS (SELECT 1 FROM StaffHour h"
                + " WHERE h.StaffID = st.StaffID AND h.HourDate = :DateNow AND h.DayPeriodID = :DayPeriodID) ORDER BY st.StaffName");
        list("GetWorkAdjustablePaperList", "SELECT p.PaperNameID, p.PaperName, p.PaperCode, 0 AS GroupID FROM Paper p"
                + " WHERE p.PaperNameID = :PaperNameID OR p.PaperNameID IN (SELECT t.PaperNameID FROM Timetable t"
                + " JOIN Users u ON u.StaffID = t.StaffID WHERE u.ID = :TheStaffID AND t.CourseSemesterYearID = :CourseSemesterYearID)"
                + " ORDER BY p.PaperName");
        change("SendWorkAdjustmentRequest", "INSERT INTO WorkAdjustment (FromUserID, TargetUserID, AdjustmentDate,"
                + " CourseSemesterYearID, DayPeriodID, AcademicYearID, GroupID, AdjustPaperNameID) VALUES (:UserID, :TargetUserID,"
                + " :AdjustmentDate, :CourseSemesterYearID, :DayPeriodID, :AcademicYearID, :GroupID, :AdjustPaperNameID);"
                + " INSERT INTO Notification (UserID, NotifType, NotifTitle, NotifDate, NotifContentID)"
                + " SELECT w.TargetUserID, 4, CONCAT(u.Name, ' asks you to take hour ', d.PeriodNo, ' of ', c.ClassName, ' on ',"
                + " w.AdjustmentDate), :Today, w.WorkAdjustmentID FROM WorkAdjustment w JOIN Users u ON u.ID = w.FromUserID"
                + " JOIN DayPeriod d ON d.DayPeriodID = w.DayPeriodID JOIN Class c ON c.CourseSemesterYearID = w.CourseSemesterYearID"
                + " WHERE w.WorkAdjustmentID = (SELECT MAX(WorkAdjustmentID) FROM WorkAdjustment)", 2, "Not sent", "Request sent");
        list("GetWorkAdjustableGroupList", "SELECT c.ClassName AS ClassDescription, p.PaperName, p.PaperNameID,"
                + " c.CourseSemesterYearID, FALSE AS isMarked, FALSE AS isSelected FROM Timetable t"
                + " JOIN TimeTableGroup g ON g.TimeTableGroupID = t.TimeTableGroupID JOIN Class c ON c.CourseSemesterYearID = g.CourseSemesterYearID"
                + " JOIN Paper p ON p.PaperNameID = t.PaperNameID"
                + " WHERE t.StaffID = :StaffID AND t.DayPeriodID = :DayPeriodID AND t.TimeTableGroupID = :GroupID ORDER BY c.ClassName");
        list("GetAdjustedHoursPappers", "SELECT DISTINCT p.PaperNameID, p.PaperName, p.PaperCode FROM Timetable t"
                + " JOIN Paper p ON p.PaperNameID = t.PaperNameID WHERE t.StaffID = :StaffID ORDER BY p.PaperName");
        list("GetAdjustedHoursClasses", "SELECT DISTINCT c.CourseSemesterYearID, c.ClassName AS ClassDescription FROM Timetable t"
                + " JOIN Class c ON c.CourseSemesterYearID = t.CourseSemesterYearID OR c.CourseSemesterYearID IN"
                + " (SELECT CourseSemesterYearID FROM TimeTableGroup WHERE TimeTableGroupID = t.TimeTableGroupID)"
                + " WHERE t.StaffID = :StaffID AND t.PaperNameID = :PaperNameID ORDER BY ClassDescription");
        list("GetAdjustedHoursPeriod", "SELECT PeriodNo AS PeriodID, CONCAT('Hour ', PeriodNo) AS Period FROM Period"
                + " WHERE :CourseSemesterYearID > 0 ORDER BY PeriodNo");
        one("GetPrincipalDashboard", "SELECT (SELECT COUNT(*) FROM Course) AS CourseCnt, (SELECT COUNT(*) FROM Staff) AS StaffCount,"
                + " (SELECT COUNT(*) FROM Enrolment e JOIN Class c ON c.CourseSemesterYearID = e.CourseSemesterYearID"
                + " WHERE c.AcademicYearID = :AcademicYearID) AS StnCnt");
        list("GetDepartmentListByInstitutionID", "SELECT d.DepartmentID AS Code, d.DisplayName, d.ShortName, d.Description,"
                + " d.Priority, h.StaffName, h.StaffCode FROM Department d LEFT JOIN Staff h ON h.StaffID = d.HodStaffID"
                + " WHERE d.InstitutionID = :InstitutionID ORDER BY d.Priority");
        list("GetStaffListByDepartmentID", "SELECT st.StaffID, st.StaffName, st.Sex, st.Dob AS dateofB, st.JoiningDt AS joinDt,"
                + " st.ShortName, d.DisplayName AS Department, st.StaffPhoto FROM Staff st JOIN Department d"
                + " ON d.DepartmentID = st.DepartmentID WHERE st.InstitutionID = :InstitutionID AND st.DepartmentID = :DepartmentID"
                + " ORDER BY st.StaffName");
        list("GetEngagedStaffList", "SELECT h.StaffID, st.StaffName, st.StaffPhoto, h.dayName AS DayName,"
                + " CONCAT('Hour ', h.PeriodNo) AS Period, h.PaperName AS PaperDescription, h.ClassName AS ClassDescription"
                + " FROM StaffHour h JOIN Staff st ON st.StaffID = h.StaffID JOIN Period p ON p.PeriodNo = h.PeriodNo"
                + " WHERE h.AcademicYearID = :AccademicYearID AND h.HourDate = :Today AND CAST(:Now AS TIME) >= p.StartTime AND CAST(:Now AS TIME) < p.EndTime"
                + " ORDER BY st.StaffName");
        list("GetStaffUnmarkedHours", "SELECT st.StaffID, st.StaffName, st.StaffPhoto, d.DisplayName AS Department,"
                + " COUNT(*) AS UNMarkedCount FROM StaffHour h JOIN Staff st ON st.StaffID = h.StaffID"
                + " JOIN Department d ON d.DepartmentID = st.DepartmentID WHERE h.AcademicYearID = :AcademicYearID"
                + " AND st.InstitutionID = :InstitutionID AND h.HourDate < :Today AND h.MarkedStaff IS NULL AND h.freeze = 0"
                + " GROUP BY st.StaffID, st.StaffName, st.StaffPhoto, d.DisplayName ORDER BY st.StaffName");
        list("LoadNotifications", "SELECT NotifID, NotifType, NotifContentID, NotifGroupID, NotifTitle,"
                + " CAST(NotifDate AS VARCHAR) AS NotifDate FROM Notification WHERE UserID = :UserID AND NOT Handled"
                + " AND (:EndID = 0 OR NotifID < :EndID) ORDER BY NotifID DESC LIMIT 10");
        one("getMemoByID", "SELECT MemoID, MemoContent FROM Memo WHERE MemoID = :MemoID");
        change("DoAcceptOrRejectWorkAdjustment", "UPDATE WorkAdjustment SET Status = CASE WHEN :AcceptOrReject = 1 THEN 1 ELSE 2 END"
                + " WHERE WorkAdjustmentID = :ContentID; UPDATE Notification SET Handled = TRUE WHERE NotifID = :NotificationID",
                4, "Request not found", "Done");
        list("getChatGroupList", "SELECT * FROM (SELECT c.id, u.Name AS contactName, 'S' AS contactType, u.UserImage AS image,"
                + " (SELECT Message FROM Message WHERE MessageID = c.lastID) AS description, c.lastID,"
                + " (SELECT COUNT(*) FROM Message m WHERE m.GroupID = 0 AND m.FromID = c.id AND m.ToID = :UserID AND NOT m.IsRead) AS unreadCount"
                + " FROM (SELECT id, MAX(MessageID) AS lastID FROM (SELECT CASE WHEN FromID = :UserID THEN ToID ELSE FromID END AS id,"
                + " MessageID FROM Message WHERE GroupID = 0 AND :UserID IN (FromID, ToID)) GROUP BY id) c JOIN Users u ON u.ID = c.id"
                + " UNION ALL SELECT g.GroupID, g.GroupName, g.GroupType, NULL, (SELECT Message FROM Message WHERE MessageID ="
                + " (SELECT MAX(MessageID) FROM Message WHERE GroupID = g.GroupID)), (SELECT MAX(MessageID) FROM Message WHERE GroupID = g.GroupID),"
                + " (SELECT COUNT(*) FROM Message m WHERE m.GroupID = g.GroupID AND m.MessageID > gm.LastReadID AND m.FromID <> :UserID)"
                + " FROM ChatGroup g JOIN ChatGroupMember gm ON gm.GroupID = g.GroupID AND gm.UserID = :UserID)"
                + " ORDER BY lastID DESC NULLS LAST");
        list("getChatConversation", "UPDATE Message SET IsRead = TRUE WHERE GroupID = 0 AND FromID = :FromID AND ToID = :ToID;"
                + " SELECT m.MessageID AS chatId, u.Name AS userName, CASE WHEN m.FromID = :ToID THEN 1 ELSE 2 END AS chatDirection,"
                + " m.Message AS messageBody, FORMATDATETIME(m.SentAt, 'dd MMM hh:mm a') AS time FROM Message m JOIN Users u ON u.ID = m.FromID"
                + " WHERE m.GroupID = 0 AND ((m.FromID = :FromID AND m.ToID = :ToID) OR (m.FromID = :ToID AND m.ToID = :FromID))"
                + " ORDER BY m.MessageID");
        list("GetChatGroupConversation", "UPDATE ChatGroupMember SET LastReadID = (SELECT COALESCE(MAX(MessageID), 0) FROM Message"
                + " WHERE GroupID = :GroupID) WHERE GroupID = :GroupID AND UserID = :FromID;"
                + " SELECT m.MessageID AS chatId, u.Name AS userName, CASE WHEN m.FromID = :FromID THEN 1 ELSE 2 END AS chatDirection,"
                + " m.Message AS messageBody, FORMATDATETIME(m.SentAt, 'dd MMM hh:mm a') AS time FROM Message m JOIN Users u ON u.ID = m.FromID"
                + " WHERE m.GroupID = :GroupID ORDER BY m.MessageID");
        change("doSendMessage", "INSERT INTO Message (FromID, ToID, GroupID, Message, SentAt)"
                + " SELECT :FromID, :ToID, :GroupID, :Message, :Now FROM (VALUES (1)) v(x) WHERE :ToID <> 0 OR :GroupID <> 0",
                2, "No one to send to", "Sent");
        list("getDepartmentList", "SELECT DepartmentID, DisplayName AS DepartmentName FROM Department"
                + " WHERE InstitutionID = :InstitutionID ORDER BY Priority");
        list("getCourseList", "SELECT c.CourseID, c.CourseName FROM Course c JOIN Department d ON d.DepartmentID = c.DepartmentID"
                + " WHERE d.InstitutionID = :InstitutionID AND (:DepartmentID = 0 OR c.DepartmentID = :DepartmentID) ORDER BY c.CourseName");
        list("getSemesterList", "SELECT cl.CourseSemesterYearID AS SemesterYearID, cl.ClassName AS shortName, cl.SemesterName FROM Class cl"
                + " JOIN Course c ON c.CourseID = cl.CourseID JOIN Department d ON d.DepartmentID = c.DepartmentID"
                + " WHERE d.InstitutionID = :InstitutionID AND cl.AcademicYearID = :AcademicYearID AND (:CourseID = 0 OR cl.CourseID = :CourseID)"
                + " ORDER BY cl.ClassName");
        list("getStudentList", "SELECT s.StudentID AS id, s.StudentName AS contactName, CONCAT(s.RegisterNo, ' ', cl.ClassName) AS description,"
                + " s.Image AS image, 'S' AS contactType, e.CourseSemesterYearID, e.SemesterYearStudentID AS SemesterYearstudentID"
                + " FROM Enrolment e JOIN Student s ON s.StudentID = e.StudentID JOIN Class cl ON cl.CourseSemesterYearID = e.CourseSemesterYearID"
                + " JOIN Course c ON c.CourseID = cl.CourseID JOIN Department d ON d.DepartmentID = c.DepartmentID"
                + " JOIN AcademicYear y ON y.AcademicYearID = cl.AcademicYearID AND y.IsCurrent WHERE d.InstitutionID = :InstitutionID"
                + " AND (:DepartmentID = 0 OR c.DepartmentID = :DepartmentID) AND (:CourseID = 0 OR cl.CourseID = :CourseID)"
                + " AND (:SemesterYearID = 0 OR e.CourseSemesterYearID = :SemesterYearID) ORDER BY s.StudentName");
        String staffHours = " FROM StaffHour h WHERE h.StaffID = :StaffID"
                + " AND h.HourDate BETWEEN PARSEDATETIME(:FromDate, 'M-d-yyyy') AND PARSEDATETIME(:ToDate, 'M-d-yyyy')";
        nested("getWorkLoad", "SELECT h.ClassName, COUNT(*) AS TotalWorkLoadCount, COUNT(h.MarkedStaff) AS ClassCount" + staffHours
                + " GROUP BY h.ClassName ORDER BY h.ClassName", "PaperList", "SELECT h.PaperName, COUNT(*) AS workLoadCnt" + staffHours
                + " AND h.ClassName = :ClassName GROUP BY h.PaperName ORDER BY h.PaperName");
        list("GetCollegeCalandar", "SELECT FORMATDATETIME(d, 'MMMM') AS \"Month\", CAST(YEAR(d) AS VARCHAR) AS \"YEAR\","
                + " CASE WHEN k = 0 THEN 0 ELSE DAY_OF_MONTH(d) END AS \"DAY\", FORMATDATETIME(d, 'EEEE') AS DaysName,"
                + " CASE WHEN h.HolidayDate IS NULL THEN 'N' ELSE 'Y' END AS isHoliday, h.Remarks,"
                + " CASE WHEN k = 1 AND d = :Today THEN 1 ELSE 0 END AS today FROM (SELECT DATEADD(DAY, r.X, y.StartDate) AS d, k.X AS k"
                + " FROM AcademicYear y, SYSTEM_RANGE(0, 400) r, SYSTEM_RANGE(0, 1) k WHERE y.AcademicYearID = :AcademicYearID"
                + " AND DATEADD(DAY, r.X, y.StartDate) <= y.EndDate AND (k.X = 1 OR r.X = 0 OR DAY_OF_MONTH(DATEADD(DAY, r.X, y.StartDate)) = 1))"
                + " LEFT JOIN Holiday h ON h.HolidayDate = d AND k = 1 ORDER BY d, k");
        String staffClasses = "SELECT t.PaperNameID, c.CourseSemesterYearID, c.ClassName FROM Timetable t JOIN Class c"
                + " ON c.CourseSemesterYearID = t.CourseSemesterYearID OR c.CourseSemesterYearID IN"
                + " (SELECT CourseSemesterYearID FROM TimeTableGroup WHERE TimeTableGroupID = t.TimeTableGroupID) WHERE t.StaffID = :StaffID";
        list("GetStaffRightClasses", "SELECT DISTINCT CourseSemesterYearID AS SemesterYearID, ClassName AS shortName"
                + " FROM (" + staffClasses + ") ORDER BY shortName");
        list("GetPaperListByStaffID", "SELECT DISTINCT p.PaperNameID, p.PaperName, p.PaperCode FROM (" + staffClasses + ") sc"
                + " JOIN Paper p ON p.PaperNameID = sc.PaperNameID WHERE sc.CourseSemesterYearID = :CourseSemesterYearID ORDER BY p.PaperName");
        list("GetPaperwiseAttendanceListByStaff", "SELECT s.RegisterNo, s.StudentName, COALESCE(SUM(a.isPresent), 0) AS Attendance,"
                + " COUNT(a.isPresent) AS TotalHour FROM Enrolment e JOIN Student s ON s.StudentID = e.StudentID"
                + " LEFT JOIN (SELECT ad.SemesterYearStudentID, ad.isPresent FROM AttendanceDetail ad JOIN Attendance h"
                + " ON h.AttendanceID = ad.AttendanceID WHERE h.PaperNameID = :PaperNameID AND h.AttendanceDate BETWEEN :FromDate AND :ToDate) a"
                + " ON a.SemesterYearStudentID = e.SemesterYearStudentID WHERE e.CourseSemesterYearID = :CourseSemesterYearID"
                + " GROUP BY s.RegisterNo, s.StudentName ORDER BY s.RegisterNo");
        String enrolment = " FROM Enrolment e JOIN Student s ON s.StudentID = e.StudentID"
                + " JOIN Class cl ON cl.CourseSemesterYearID = e.CourseSemesterYearID";
        one("getStudentByID", "SELECT s.StudentID, 0 AS ID, s.StudentName, s.RegisterNo, co.CourseName, cl.SemesterName, s.Email,"
                + " s.EnrollmentDate, s.Image, s.Address1, s.Address2, s.Address3, pa.ParentName, pa.Mobile AS Phone,"
                + " e.CourseSemesterYearID, e.SemesterYearStudentID AS SemesterYearstudentID,"
                + " (SELECT COUNT(*) FROM AttendanceDetail ad WHERE ad.SemesterYearStudentID = e.SemesterYearStudentID) AS Attendance,"
                + " (SELECT COUNT(*) FROM AttendanceDetail ad WHERE ad.SemesterYearStudentID = e.SemesterYearStudentID AND ad.isPresent = 1) AS TotalHour"
                + enrolment + " JOIN Course co ON co.CourseID = cl.CourseID LEFT JOIN Parent pa ON pa.ParentID = s.ParentID"
                + " WHERE s.StudentID = :StudentID AND cl.AcademicYearID = :AcademicYearID");
        String marked = " JOIN AttendanceDetail ad ON ad.SemesterYearStudentID = e.SemesterYearStudentID"
                + " JOIN Attendance a ON a.AttendanceID = ad.AttendanceID";
        list("GetAttendanceSummary", "SELECT FORMATDATETIME(a.AttendanceDate, 'MMMM') AS Nmonth, MONTH(a.AttendanceDate) AS WMonthID,"
                + " YEAR(a.AttendanceDate) AS WYear, cl.ClassName AS shortName, e.SemesterYearStudentID, e.CourseSemesterYearID,"
                + " COUNT(DISTINCT a.AttendanceDate) AS WorkingDays,"
                + " COUNT(DISTINCT CASE WHEN ad.isPresent = 1 THEN a.AttendanceDate END) AS TotalAttendance" + enrolment + marked
                + " WHERE e.StudentID = :StudentID AND cl.AcademicYearID = :AcademicYearID GROUP BY FORMATDATETIME(a.AttendanceDate, 'MMMM'),"
                + " MONTH(a.AttendanceDate), YEAR(a.AttendanceDate), cl.ClassName, e.SemesterYearStudentID, e.CourseSemesterYearID"
                + " ORDER BY WYear, WMonthID");
        String classHours = " FROM StaffHour h WHERE (h.CourseSemesterYearID = :CourseSemesterYearID OR h.TimeTableGroupID IN"
                + " (SELECT TimeTableGroupID FROM TimeTableGroup WHERE CourseSemesterYearID = :CourseSemesterYearID))";
        nested("GetAttendanceDetails", "SELECT DISTINCT h.currentDate AS \"date\", h.dayName AS \"day\"" + classHours
                + " AND MONTH(h.HourDate) = :Month AND YEAR(h.HourDate) = :Year AND h.HourDate <= :Today ORDER BY \"date\"", "hourModels",
                "SELECT h.PeriodNo, CASE (SELECT MAX(ad.isPresent) FROM Attendance a JOIN AttendanceDetail ad ON ad.AttendanceID = a.AttendanceID"
                        + " WHERE a.AttendanceDate = h.HourDate AND a.HourNo = h.PeriodNo AND ad.SemesterYearStudentID = :SemesterYearstudentID)"
                        + " WHEN 1 THEN 'P' WHEN 0 THEN 'A' ELSE CASE WHEN h.freeze > 0 THEN 'F' ELSE 'U' END END AS hourType"
                        + classHours + " AND h.currentDate = :date ORDER BY h.PeriodNo");
        String range = " AND a.AttendanceDate BETWEEN PARSEDATETIME(:FromDate, 'M-d-yyyy') AND PARSEDATETIME(:ToDate, 'M-d-yyyy')";
        list("GetPaperwiseAttendanceStudent", "SELECT cl.ClassName AS shortname, p.PaperNameID, p.PaperName AS paperdescription,"
                + " e.SemesterYearStudentID, COUNT(*) AS TotalHour, SUM(ad.isPresent) AS Attendance, COUNT(*) - SUM(ad.isPresent) AS TotalAbsent,"
                + " CAST(SUM(ad.isPresent) * 100.0 / COUNT(*) AS DOUBLE) AS per" + enrolment + marked + " JOIN Paper p ON p.PaperNameID = a.PaperNameID"
                + " WHERE e.StudentID = :StudentID AND cl.AcademicYearID = :AcademicYearID" + range
                + " GROUP BY cl.ClassName, p.PaperNameID, p.PaperName, e.SemesterYearStudentID ORDER BY paperdescription");
        String paperDays = " FROM Attendance a JOIN AttendanceDetail ad ON ad.AttendanceID = a.AttendanceID"
                + " WHERE ad.SemesterYearStudentID = :SemesterYearStudentID AND a.PaperNameID = :PaperNameID" + range;
        nested("GetStudentAttendancePaperwiseDetails", "SELECT DISTINCT CAST(a.AttendanceDate AS VARCHAR) AS AttendanceDate" + paperDays
                + " ORDER BY AttendanceDate", "Details", "SELECT FORMATDATETIME(a.AttendanceDate, 'EEEE') AS dayname, a.HourNo AS \"hour\","
                + " (SELECT COUNT(*) FROM Period) AS MaximumHour, ad.isPresent AS Attendance" + paperDays
                + " AND a.AttendanceDate = :AttendanceDate ORDER BY a.HourNo");
        list("getPaperListByStudentID", "SELECT p.PaperNameID, p.PaperName, p.PaperCode, cl.ClassName AS ShortName,"
                + " e.SemesterYearStudentID AS SemesteryearStudentID, CAST(SUM(COALESCE(m.MarkObtained, 0)) * 100 / SUM(a.Maximum) AS DOUBLE) AS Percentage"
                + enrolment + " JOIN Assessment a ON a.CourseSemesterYearID = e.CourseSemesterYearID JOIN Paper p ON p.PaperNameID = a.PaperNameID"
                + " LEFT JOIN Mark m ON m.AssessmentID = a.AssessmentID AND m.SemesterYearStudentID = e.SemesterYearStudentID"
                + " WHERE e.StudentID = :StudentID AND cl.AcademicYearID = :AccedemicYearID"
                + " GROUP BY p.PaperNameID, p.PaperName, p.PaperCode, cl.ClassName, e.SemesterYearStudentID ORDER BY p.PaperName");
        list("getMarkDetailsByStudentSemesterID", "SELECT a.AssessmentItem, CAST(a.AssessmentDate AS VARCHAR) AS AssessmentDate, a.Maximum,"
                + " COALESCE(m.MarkObtained, 0) AS MarkObtained, COALESCE(m.Attendance, 'A') AS Attendance,"
                + " CAST((SELECT MAX(b.MarkObtained) FROM Mark b WHERE b.AssessmentID = a.AssessmentID) AS VARCHAR) AS BestMark"
                + " FROM Assessment a JOIN Enrolment e ON e.CourseSemesterYearID = a.CourseSemesterYearID"
                + " LEFT JOIN Mark m ON m.AssessmentID = a.AssessmentID AND m.SemesterYearStudentID = e.SemesterYearStudentID"
                + " WHERE e.SemesterYearStudentID = :SemesteryearStudentID AND a.PaperNameID = :PaperNameID ORDER BY a.AssessmentDate");
        list("GetStudentIncidentMaster", "SELECT Code, Incidenttype FROM IncidentType WHERE InstitutionID = :InstitutionID ORDER BY Code");
        list("GetStudentIncidentDetails", "SELECT CAST(CAST(i.At AS DATE) AS VARCHAR) AS incidentDate,"
                + " FORMATDATETIME(i.At, 'hh:mm a') AS incidentTime, t.Polarity AS incidentType, t.Incidenttype AS incidentName,"
                + " CONCAT(i.Description, ' - ', i.ActionTaken) AS incidentDescription FROM Incident i JOIN IncidentType t ON t.Code = i.Code"
                + " JOIN Enrolment e ON e.SemesterYearStudentID = i.SemesterYearStudentID WHERE e.StudentID = :StudentID ORDER BY i.At DESC");
        change("SaveStudentIncidentDetails", "INSERT INTO Incident (SemesterYearStudentID, Code, Description, ActionTaken, At)"
                + " SELECT e.SemesterYearStudentID, t.Code, :Description, :Actiontaken, :Now FROM Enrolment e, IncidentType t"
                + " WHERE e.SemesterYearStudentID = :SemesterYearStudentID AND t.Code = :IncidenttypeID", 4, "Student or type not found", "Saved");
        one("GetParentProfile", "SELECT ParentID, ParentName, Relation, Occupation, Email, Mobile, Address1, Address2, Address3, PhotoPath"
                + " FROM Parent WHERE ParentID = :ParentID");
        http.start();
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    /** Runs alone on the address of the app's server_url setting. */
    public static void main(String[] args) throws Exception {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher url = Pattern.compile("name=\"server_url\">([^<]+)<").matcher(strings);
        url.find();
        new TcsServer(url.group(1));
        System.out.println("Stand-in school server on " + url.group(1));
    }

    private void list(String path, String sql) {
        endpoints.put(path, form -> rows(sql, form));
    }

    private void one(String path, String sql) {
        endpoints.put(path, form -> rows(sql, form).stream().findFirst().orElse(null));
    }

    private void scalar(String path, String sql) {
        endpoints.put(path, form -> rows(sql, form).get(0).values().iterator().next());
    }

    /** Each row of sql gets field, the rows of childSql run with the form's values and the row's. */
    private void nested(String path, String sql, String field, String childSql) {
        endpoints.put(path, form -> {
            List<Map<String, Object>> rows = rows(sql, form);
            for (Map<String, Object> row : rows) {
                Map<String, Object> values = new HashMap<>(form);
                values.putAll(row);
                row.put(field, rows(childSql, values));
            }
            return rows;
        });
    }

    /** A RemoteResponse: code 1 with the first row as responseData, else the failure. */
    private void reply(String path, String sql, int failCode, String failMessage) {
        endpoints.put(path, form -> {
            List<Map<String, Object>> rows = rows(sql, form);
            return rows.isEmpty() ? response(failCode, failMessage, null) : response(1, "", rows.get(0));
        });
    }

    /** A RemoteResponse for a save of the JSON in field: sql with its values, then itemSql for each of its list items. */
    private void save(String path, String field, String sql, String items, String itemSql, String message) {
        endpoints.put(path, form -> {
            Map<String, Object> values = new Gson().fromJson((String) form.get(field), Map.class);
            try (PreparedStatement ps = prepare(sql, values)) {
                ps.executeUpdate();
            }
            for (Map<String, Object> item : (List<Map<String, Object>>) values.get(items)) {
                Map<String, Object> itemValues = new HashMap<>(values);
                itemValues.putAll(item);
                try (PreparedStatement ps = prepare(itemSql, itemValues)) {
                    ps.executeUpdate();
                }
            }
            return response(1, message, null);
        });
    }

    /** A RemoteResponse for updates (statements split by ';'): code 1 when any row changed, else the failure. */
    private void change(String path, String sql, int failCode, String failMessage, String message) {
        endpoints.put(path, form -> {
            int changed = 0;
            for (String statement : sql.split(";")) {
                try (PreparedStatement ps = prepare(statement, form)) {
                    changed += ps.executeUpdate();
                }
            }
            return changed > 0 ? response(1, message, null) : response(failCode, failMessage, null);
        });
    }

    private static Map<String, Object> response(int code, String message, Object responseData) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("code", code);
        response.put("message", message);
        response.put("responseData", responseData);
        return response;
    }

    /** The rows of the last statement of sql, after the updates (split by ';') before it. */
    private List<Map<String, Object>> rows(String sql, Map<String, Object> values) throws SQLException {
        String[] statements = sql.split(";");
        for (int i = 0; i < statements.length - 1; i++) {
            try (PreparedStatement ps = prepare(statements[i], values)) {
                ps.executeUpdate();
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(statements[statements.length - 1], values); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    Object value = rs.getObject(i);
                    row.put(rs.getMetaData().getColumnLabel(i),
                            value == null || value instanceof Number || value instanceof Boolean ? value : value.toString());
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Binds each :Name of sql to the value of that name; the app's "null" date means today. */
    private PreparedStatement prepare(String sql, Map<String, Object> values) throws SQLException {
        List<Object> bound = new ArrayList<>();
        StringBuffer statement = new StringBuffer();
        Matcher m = PARAMETER.matcher(sql);
        while (m.find()) {
            if (m.group(1) != null) {
                Object value = m.group(1).equals("Now") ? LocalDateTime.now(clock) : values.get(m.group(1));
                bound.add("null".equals(value) || m.group(1).equals("Today") ? LocalDate.now(clock) : value);
            }
            m.appendReplacement(statement, m.group(1) != null ? "?" : "$0");
        }
        PreparedStatement ps = db.prepareStatement(m.appendTail(statement).toString());
        for (int i = 0; i < bound.size(); i++) {
            ps.setObject(i + 1, bound.get(i));
        }
        return ps;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        Integer failure = failing.get(path);
        Endpoint endpoint = failure == null ? endpoints.get(path) : null;
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply = new byte[0];
        int status = failure == null ? 404 : failure;
        if (status == 0) {
            exchange.close();
            return;
        }
        if (endpoint != null) {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            try {
                synchronized (db) {
                    reply = new Gson().toJson(endpoint.answer(type.startsWith("multipart/")
                            ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(body)))
                            .getBytes(StandardCharsets.UTF_8);
                }
                status = 200;
            } catch (SQLException e) {
                status = 500;
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, Object> form(byte[] body) {
        Map<String, Object> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Text parts become strings, file parts (those with a filename) bytes. */
    private static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find()) {
                continue;
            }
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            form.put(name.group(1), part.substring(0, end).contains("filename=")
                    ? content : new String(content, StandardCharsets.UTF_8));
        }
        return form;
    }
}
