-- Schema and seed of the stand-in school server (stubs/server/tcsserver/TcsServer.java).
CREATE TABLE Institution (InstitutionID INT PRIMARY KEY, Name VARCHAR);
CREATE TABLE AcademicYear (AcademicYearID INT PRIMARY KEY, InstitutionID INT, Name VARCHAR, IsCurrent BOOLEAN,
    StartDate DATE, EndDate DATE);
CREATE TABLE Department (DepartmentID INT PRIMARY KEY, InstitutionID INT, DisplayName VARCHAR, ShortName VARCHAR,
    Description VARCHAR, HodStaffID INT, Priority INT);
CREATE TABLE Staff (StaffID INT PRIMARY KEY, InstitutionID INT, DepartmentID INT, StaffName VARCHAR, ShortName VARCHAR,
    DisplayName VARCHAR, StaffCode VARCHAR, GradeName VARCHAR, Phone VARCHAR, Email VARCHAR, JoiningDt VARCHAR,
    Sex VARCHAR, Dob VARCHAR, StaffPhoto VARCHAR);
CREATE TABLE Parent (ParentID INT PRIMARY KEY, ParentName VARCHAR, Relation VARCHAR, Occupation VARCHAR, Email VARCHAR,
    Mobile VARCHAR, Address1 VARCHAR, Address2 VARCHAR, Address3 VARCHAR, PhotoPath VARCHAR);
CREATE TABLE Users (ID INT PRIMARY KEY, UserID VARCHAR UNIQUE, Password VARCHAR, ApiKey VARCHAR, Name VARCHAR,
    GroupID INT, Portaltype VARCHAR, InstitutionID INT, StaffID INT DEFAULT 0, ParentID INT DEFAULT 0, StudentID INT DEFAULT 0,
    UserImage VARCHAR, AccessID INT, AccessTimeline INT, AccssTimelinePosting INT, AccssCanBlockDeletePost INT,
    Have_AdjustHour BOOLEAN);
CREATE TABLE Course (CourseID INT PRIMARY KEY, DepartmentID INT, CourseName VARCHAR);
CREATE TABLE Class (CourseSemesterYearID INT PRIMARY KEY, CourseID INT, AcademicYearID INT, SemesterName VARCHAR,
    ClassName VARCHAR);
CREATE TABLE Student (StudentID INT PRIMARY KEY, ParentID INT, StudentName VARCHAR, RegisterNo VARCHAR, Phone VARCHAR,
    Email VARCHAR, Address1 VARCHAR, Address2 VARCHAR, Address3 VARCHAR, EnrollmentDate VARCHAR, Image VARCHAR);
CREATE TABLE Enrolment (SemesterYearStudentID INT PRIMARY KEY, StudentID INT, CourseSemesterYearID INT, RollNo INT);
CREATE TABLE Paper (PaperNameID INT PRIMARY KEY, PaperCode VARCHAR, PaperName VARCHAR);
CREATE TABLE DayPeriod (DayPeriodID INT PRIMARY KEY, DayID INT, DayName VARCHAR, PeriodNo INT);
CREATE TABLE Timetable (TimetableID INT PRIMARY KEY, StaffID INT, DayPeriodID INT, CourseSemesterYearID INT,
    PaperNameID INT, TimeTableGroupID INT DEFAULT 0, IsBatch BOOLEAN DEFAULT FALSE);
CREATE TABLE Period (PeriodNo INT PRIMARY KEY, StartTime TIME, EndTime TIME);
CREATE TABLE TimeTableGroup (TimeTableGroupID INT, CourseSemesterYearID INT);
CREATE TABLE PaperBatch (PaperBatchID INT PRIMARY KEY, PaperNameID INT, PaperBatchName VARCHAR);
CREATE TABLE BatchStudent (PaperBatchID INT, SemesterYearStudentID INT);
CREATE TABLE Holiday (HolidayDate DATE PRIMARY KEY, Remarks VARCHAR);
CREATE TABLE Attendance (AttendanceID INT AUTO_INCREMENT PRIMARY KEY, AttendanceDate DATE, HourNo INT, PaperNameID INT,
    PaperBatchID INT, CourseSemesterYearID INT, TimeTableGroupID INT, DayPeriodID INT, StaffID INT);
CREATE TABLE AttendanceDetail (AttendanceDetailID INT AUTO_INCREMENT PRIMARY KEY, AttendanceID INT,
    SemesterYearStudentID INT, isPresent INT);
CREATE TABLE FrozenHour (HourDate DATE, HourNo INT, StaffID INT, CourseSemesterYearID INT, GroupID INT, PaperID INT);
CREATE TABLE WorkAdjustment (WorkAdjustmentID INT AUTO_INCREMENT PRIMARY KEY, FromUserID INT, TargetUserID INT,
    AdjustmentDate DATE, CourseSemesterYearID INT, DayPeriodID INT, AcademicYearID INT, GroupID INT,
    AdjustPaperNameID INT, Status INT DEFAULT 0);
CREATE TABLE Notification (NotifID INT AUTO_INCREMENT PRIMARY KEY, UserID INT, NotifType INT, NotifTitle VARCHAR,
    NotifDate DATE, NotifContentID INT, NotifGroupID INT DEFAULT 0, Handled BOOLEAN DEFAULT FALSE);
CREATE TABLE Memo (MemoID INT PRIMARY KEY, MemoContent VARCHAR);
CREATE TABLE ChatGroup (GroupID INT PRIMARY KEY, GroupName VARCHAR, GroupType VARCHAR);
CREATE TABLE ChatGroupMember (GroupID INT, UserID INT, LastReadID INT DEFAULT 0);
CREATE TABLE Assessment (AssessmentID INT PRIMARY KEY, CourseSemesterYearID INT, PaperNameID INT, AssessmentItem VARCHAR,
    AssessmentDate DATE, Maximum DOUBLE);
CREATE TABLE Mark (AssessmentID INT, SemesterYearStudentID INT, MarkObtained DOUBLE, Attendance VARCHAR);
CREATE TABLE IncidentType (Code INT PRIMARY KEY, InstitutionID INT, Incidenttype VARCHAR, Polarity INT);
CREATE TABLE Incident (IncidentID INT AUTO_INCREMENT PRIMARY KEY, SemesterYearStudentID INT, Code INT, Description VARCHAR,
    ActionTaken VARCHAR, At TIMESTAMP);
CREATE TABLE TimelinePost (id INT AUTO_INCREMENT PRIMARY KEY, accountID INT, textData VARCHAR, TimeLineType INT,
    image VARBINARY, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP, deleted BOOLEAN DEFAULT FALSE);
CREATE TABLE PostLike (PostID INT, UserID INT, PRIMARY KEY (PostID, UserID));
CREATE TABLE Message (MessageID INT AUTO_INCREMENT PRIMARY KEY, FromID INT, ToID INT, GroupID INT DEFAULT 0,
    Message VARCHAR, SentAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP, IsRead BOOLEAN DEFAULT FALSE);

INSERT INTO Institution VALUES (1, 'Don Bosco College');
INSERT INTO AcademicYear VALUES (1, 1, '2025-2026', FALSE, DATE '2025-06-02', DATE '2026-03-31'),
    (2, 1, '2026-2027', TRUE, DATE '2026-11-30', DATE '2027-03-31');
INSERT INTO Department VALUES (1, 1, 'Computer Science', 'CS', 'Department of Computer Science', 2, 1),
    (2, 1, 'Physics', 'PHY', 'Department of Physics', 4, 2),
    (3, 1, 'Commerce', 'COM', 'Department of Commerce', 5, 3);
INSERT INTO Staff VALUES
    (1, 1, 1, 'Fr. Thomas Mathew', 'TM', 'Principal', 'S001', 'Principal', '9847000001', 'principal@donbosco.edu', '2005-06-01', 'M', '1965-03-12', NULL),
    (2, 1, 1, 'Anna Joseph', 'AJ', 'Asst. Professor', 'S002', 'Assistant Professor', '9847000002', 'anna@donbosco.edu', '2014-07-15', 'F', '1985-11-02', NULL),
    (3, 1, 1, 'Rahul Menon', 'RM', 'Asst. Professor', 'S003', 'Assistant Professor', '9847000003', 'rahul@donbosco.edu', '2018-06-04', 'M', '1990-01-20', NULL),
    (4, 1, 2, 'Meera Nair', 'MN', 'Associate Professor', 'S004', 'Associate Professor', '9847000004', 'meera@donbosco.edu', '2010-06-01', 'F', '1980-05-30', NULL),
    (5, 1, 3, 'George Varghese', 'GV', 'Asst. Professor', 'S005', 'Assistant Professor', '9847000005', 'george@donbosco.edu', '2016-06-01', 'M', '1987-08-08', NULL);
INSERT INTO Parent VALUES (1, 'Joseph Kurian', 'Father', 'Engineer', 'joseph@mail.com', '9847100001', 'Kurian House', 'MG Road', 'Kochi', NULL),
    (2, 'Lakshmi Das', 'Mother', 'Teacher', 'lakshmi@mail.com', '9847100002', 'Das Villa', 'Beach Road', 'Alappuzha', NULL);
INSERT INTO Users (ID, UserID, Password, ApiKey, Name, GroupID, Portaltype, InstitutionID, StaffID, ParentID, UserImage,
        AccessID, AccessTimeline, AccssTimelinePosting, AccssCanBlockDeletePost, Have_AdjustHour) VALUES
    (1, 'principal', 'principal123', 'key-principal', 'Fr. Thomas Mathew', 6, 'T', 1, 1, 0, NULL, 1, 1, 1, 1, FALSE),
    (2, 'anna', 'anna123', 'key-anna', 'Anna Joseph', 2, 'T', 1, 2, 0, NULL, 1, 1, 1, 1, TRUE),
    (3, 'rahul', 'rahul123', 'key-rahul', 'Rahul Menon', 2, 'T', 1, 3, 0, NULL, 1, 1, 0, 0, FALSE),
    (4, 'meera', 'meera123', 'key-meera', 'Meera Nair', 2, 'T', 1, 4, 0, NULL, 1, 1, 0, 0, FALSE),
    (5, 'george', 'george123', 'key-george', 'George Varghese', 2, 'T', 1, 5, 0, NULL, 0, 1, 0, 0, FALSE),
    (6, 'joseph', 'joseph123', 'key-joseph', 'Joseph Kurian', 3, 'P', 1, 0, 1, NULL, 1, 1, 0, 0, FALSE),
    (7, 'lakshmi', 'lakshmi123', 'key-lakshmi', 'Lakshmi Das', 3, 'P', 1, 0, 2, NULL, 1, 1, 1, 0, FALSE);
INSERT INTO Course VALUES (1, 1, 'BSc Computer Science'), (2, 1, 'BCA'), (3, 2, 'BSc Physics'), (4, 3, 'BCom');
INSERT INTO Class VALUES (1, 1, 2, 'Semester 1', 'BSc CS S1'), (2, 1, 2, 'Semester 3', 'BSc CS S3'),
    (3, 2, 2, 'Semester 1', 'BCA S1'), (4, 3, 2, 'Semester 1', 'BSc PHY S1'), (5, 4, 2, 'Semester 1', 'BCom S1');
INSERT INTO Student VALUES
    (1, 1, 'Alan Joseph', 'CS1001', '9847100001', 'alan@donbosco.edu', 'Kurian House', 'MG Road', 'Kochi', '2026-06-10', NULL),
    (2, 1, 'Maria Joseph', 'CS3001', '9847100001', 'maria@donbosco.edu', 'Kurian House', 'MG Road', 'Kochi', '2025-06-12', NULL),
    (3, 2, 'Arjun Das', 'CS1002', '9847100002', 'arjun@donbosco.edu', 'Das Villa', 'Beach Road', 'Alappuzha', '2026-06-10', NULL),
    (4, 0, 'Fathima Beevi', 'CS1003', '9847100003', 'fathima@donbosco.edu', 'Beevi Manzil', 'Market Road', 'Kollam', '2026-06-11', NULL),
    (5, 0, 'Nikhil Raj', 'CA1001', '9847100004', 'nikhil@donbosco.edu', 'Raj Bhavan', 'Hill Road', 'Thrissur', '2026-06-11', NULL),
    (6, 0, 'Sneha Thomas', 'CS3002', '9847100005', 'sneha@donbosco.edu', 'Thomas Villa', 'Church Road', 'Kottayam', '2025-06-12', NULL),
    (7, 0, 'Vivek Kumar', 'CS3003', '9847100006', 'vivek@donbosco.edu', 'Kumar Nivas', 'Lake Road', 'Kochi', '2025-06-12', NULL),
    (8, 0, 'Ameena Salim', 'CA1002', '9847100007', 'ameena@donbosco.edu', 'Salim Manzil', 'Fort Road', 'Kannur', '2026-06-11', NULL);
INSERT INTO Enrolment VALUES (1, 1, 1, 1), (2, 2, 2, 1), (3, 3, 1, 2), (4, 4, 1, 3), (5, 5, 3, 1), (6, 6, 2, 2),
    (7, 7, 2, 3), (8, 8, 3, 2);
INSERT INTO Paper VALUES (101, 'CS101', 'Programming in C'), (102, 'CS102', 'Digital Electronics'),
    (103, 'CS301', 'Data Structures'), (104, 'CA101', 'Computer Fundamentals'), (201, 'PH101', 'Mechanics');
INSERT INTO DayPeriod VALUES
    (1, 1, 'Monday', 1), (2, 1, 'Monday', 2), (3, 1, 'Monday', 3), (4, 1, 'Monday', 4), (5, 1, 'Monday', 5),
    (6, 2, 'Tuesday', 1), (7, 2, 'Tuesday', 2), (8, 2, 'Tuesday', 3), (9, 2, 'Tuesday', 4), (10, 2, 'Tuesday', 5),
    (11, 3, 'Wednesday', 1), (12, 3, 'Wednesday', 2), (13, 3, 'Wednesday', 3), (14, 3, 'Wednesday', 4), (15, 3, 'Wednesday', 5),
    (16, 4, 'Thursday', 1), (17, 4, 'Thursday', 2), (18, 4, 'Thursday', 3), (19, 4, 'Thursday', 4), (20, 4, 'Thursday', 5),
    (21, 5, 'Friday', 1), (22, 5, 'Friday', 2), (23, 5, 'Friday', 3), (24, 5, 'Friday', 4), (25, 5, 'Friday', 5),
    (26, 6, 'Saturday', 1), (27, 6, 'Saturday', 2), (28, 6, 'Saturday', 3);
INSERT INTO Timetable (TimetableID, StaffID, DayPeriodID, CourseSemesterYearID, PaperNameID) VALUES
    (1, 2, 1, 1, 101), (2, 2, 3, 2, 103), (3, 2, 7, 1, 101), (4, 2, 12, 2, 103), (5, 2, 16, 1, 101), (6, 2, 23, 2, 103),
    (7, 3, 2, 1, 102), (8, 3, 6, 3, 104), (9, 3, 13, 1, 102), (10, 3, 21, 3, 104),
    (11, 4, 4, 4, 201), (12, 4, 9, 4, 201), (13, 5, 5, 5, 201), (16, 3, 17, 3, 104), (17, 4, 17, 4, 201);
INSERT INTO Timetable VALUES (14, 2, 17, 2, 103, 0, TRUE), (15, 2, 19, 0, 104, 1, FALSE);
INSERT INTO TimeTableGroup VALUES (1, 1), (1, 3);
INSERT INTO PaperBatch VALUES (1, 103, 'Batch A'), (2, 103, 'Batch B');
INSERT INTO BatchStudent VALUES (1, 2), (1, 6), (2, 7);
INSERT INTO Period VALUES (1, TIME '09:00:00', TIME '09:55:00'), (2, TIME '09:55:00', TIME '10:50:00'),
    (3, TIME '11:00:00', TIME '11:55:00'), (4, TIME '11:55:00', TIME '12:50:00'), (5, TIME '13:40:00', TIME '14:35:00');
INSERT INTO Attendance (AttendanceDate, HourNo, PaperNameID, PaperBatchID, CourseSemesterYearID, TimeTableGroupID,
    DayPeriodID, StaffID) VALUES (DATE '2026-12-03', 1, 101, 0, 1, 0, 16, 1), (DATE '2026-11-30', 1, 101, 0, 1, 0, 1, 2),
    (DATE '2026-11-30', 2, 102, 0, 1, 0, 2, 3);
INSERT INTO AttendanceDetail (AttendanceID, SemesterYearStudentID, isPresent) VALUES (1, 1, 1), (1, 3, 1), (1, 4, 0),
    (2, 1, 0), (2, 3, 1), (2, 4, 1), (3, 1, 1), (3, 3, 0), (3, 4, 1);
INSERT INTO Holiday VALUES (DATE '2026-12-25', 'Christmas'), (DATE '2026-12-08', 'Immaculate Conception');
INSERT INTO Memo VALUES (1, 'All staff meeting on Friday at 3 pm in the conference hall.'),
    (2, 'Submit the internal marks before 15 December.');
INSERT INTO Notification (UserID, NotifType, NotifTitle, NotifDate, NotifContentID)
    SELECT 2, 2, CONCAT('Circular ', X), DATEADD(DAY, X, DATE '2026-10-01'), 0 FROM SYSTEM_RANGE(1, 10);
INSERT INTO Notification (UserID, NotifType, NotifTitle, NotifDate, NotifContentID) VALUES
    (2, 3, 'Notice: library timings changed', DATE '2026-11-20', 0), (2, 1, 'Staff meeting', DATE '2026-12-01', 1),
    (3, 1, 'Internal marks', DATE '2026-12-02', 2);
INSERT INTO ChatGroup VALUES (1, 'CS Department', 'M'), (2, 'Staff Room', 'R');
INSERT INTO ChatGroupMember (GroupID, UserID) VALUES (1, 1), (1, 2), (1, 3), (2, 1), (2, 2), (2, 3), (2, 4), (2, 5);
INSERT INTO Assessment VALUES (1, 1, 101, 'Test Paper 1', DATE '2026-12-01', 25), (2, 1, 101, 'Assignment', DATE '2026-12-04', 10),
    (3, 1, 102, 'Test Paper 1', DATE '2026-12-02', 25), (4, 2, 103, 'Test Paper 1', DATE '2026-12-03', 25);
INSERT INTO Mark VALUES (1, 1, 20, 'P'), (1, 3, 15, 'P'), (1, 4, 0, 'A'), (2, 1, 8, 'P'), (2, 3, 9, 'P'), (2, 4, 7, 'P'),
    (3, 1, 18, 'P'), (3, 3, 21, 'P'), (4, 2, 22, 'P');
INSERT INTO IncidentType VALUES (1, 1, 'Achievement', 1), (2, 1, 'Late coming', 0), (3, 1, 'Misconduct', -1);
INSERT INTO Incident (SemesterYearStudentID, Code, Description, ActionTaken, At) VALUES
    (1, 1, 'First prize in the coding contest', 'Appreciated in assembly', TIMESTAMP '2026-12-02 11:00:00'),
    (1, 2, 'Late for the first hour', 'Warned', TIMESTAMP '2026-12-04 09:20:00');
INSERT INTO TimelinePost (accountID, textData, TimeLineType, created) VALUES
    (1, 'Welcome to the new academic year 2026-2027.', 1, TIMESTAMP '2026-06-01 09:00:00'),
    (2, 'Programming in C lab records are due on Friday.', 1, TIMESTAMP '2026-06-15 10:30:00'),
    (3, 'Digital Electronics seminar in the main hall.', 1, TIMESTAMP '2026-07-02 11:00:00'),
    (1, 'Onam holidays from 25 August to 2 September.', 1, TIMESTAMP '2026-08-20 15:00:00'),
    (2, 'Data Structures internal exam on Monday.', 1, TIMESTAMP '2026-09-10 09:15:00'),
    (4, 'Physics department wins the science quiz.', 1, TIMESTAMP '2026-09-28 16:45:00'),
    (1, 'College day celebrations on 12 December.', 1, TIMESTAMP '2026-11-20 12:00:00');
INSERT INTO PostLike VALUES (2, 3), (5, 3), (5, 4), (7, 2);
INSERT INTO Message (FromID, ToID, GroupID, Message, SentAt, IsRead) VALUES
    (3, 2, 0, 'Can you take my hour on Monday?', TIMESTAMP '2026-12-07 10:00:00', TRUE),
    (2, 3, 0, 'Yes, I can.', TIMESTAMP '2026-12-07 10:05:00', TRUE),
    (3, 2, 0, 'Thank you!', TIMESTAMP '2026-12-07 10:06:00', FALSE),
    (1, 2, 0, 'Please send the attendance report.', TIMESTAMP '2026-12-08 09:00:00', FALSE),
    (6, 2, 0, 'How is Alan doing in class?', TIMESTAMP '2026-12-09 18:30:00', FALSE),
    (1, 0, 1, 'Department meeting at 2 pm.', TIMESTAMP '2026-12-09 09:00:00', FALSE),
    (3, 0, 1, 'I will bring the lab schedule.', TIMESTAMP '2026-12-09 09:10:00', FALSE);

-- The timetable slots: each staff's own, and those taken over by an accepted work adjustment on one date.
CREATE VIEW Slot AS
    SELECT t.StaffID, t.DayPeriodID, t.CourseSemesterYearID, t.PaperNameID, t.TimeTableGroupID, t.IsBatch,
        CAST(NULL AS DATE) AS OnDate FROM Timetable t
    UNION ALL
    SELECT u.StaffID, w.DayPeriodID, w.CourseSemesterYearID, w.AdjustPaperNameID, w.GroupID, FALSE, w.AdjustmentDate
    FROM WorkAdjustment w JOIN Users u ON u.ID = w.TargetUserID WHERE w.Status = 1;

-- Every hour of every staff on each working day of the current academic year, as the app's HourModel.
CREATE VIEW StaffHour AS
    SELECT s.StaffID, dt.AcademicYearID, dt.HourDate, CAST(dt.HourDate AS VARCHAR) AS currentDate,
        CAST(dt.HourDate AS VARCHAR) AS AdjustmentDate, d.DayName AS dayName, d.PeriodNo, d.DayPeriodID,
        s.CourseSemesterYearID, s.TimeTableGroupID, s.PaperNameID, p.PaperName, s.IsBatch, 0 AS PaperBatchID,
        CASE WHEN s.IsBatch THEN 'Batch' END AS PaperBatch,
        COALESCE(c.ClassName, (SELECT LISTAGG(gc.ClassName, ', ') FROM TimeTableGroup g JOIN Class gc
            ON gc.CourseSemesterYearID = g.CourseSemesterYearID WHERE g.TimeTableGroupID = s.TimeTableGroupID)) AS ClassName,
        COALESCE(CAST(c.CourseSemesterYearID AS VARCHAR), (SELECT LISTAGG(CAST(g.CourseSemesterYearID AS VARCHAR), ',')
            FROM TimeTableGroup g WHERE g.TimeTableGroupID = s.TimeTableGroupID)) AS StrCourseSemesterYearID,
        (SELECT MIN(st.StaffName) FROM Attendance a JOIN Staff st ON st.StaffID = a.StaffID WHERE a.AttendanceDate = dt.HourDate
            AND a.HourNo = d.PeriodNo AND a.PaperNameID = s.PaperNameID) AS MarkedStaff,
        (SELECT COUNT(*) FROM FrozenHour f WHERE f.HourDate = dt.HourDate AND f.HourNo = d.PeriodNo AND f.StaffID = s.StaffID) AS freeze,
        NOT EXISTS (SELECT 1 FROM Attendance a WHERE a.AttendanceDate = dt.HourDate AND a.HourNo = d.PeriodNo
            AND a.PaperNameID = s.PaperNameID AND a.StaffID <> s.StaffID) AS CanEdit
    FROM (SELECT y.AcademicYearID, DATEADD(DAY, r.X, y.StartDate) AS HourDate
        FROM AcademicYear y, SYSTEM_RANGE(0, 400) r WHERE y.IsCurrent) dt
    JOIN DayPeriod d ON d.DayID = ISO_DAY_OF_WEEK(dt.HourDate)
    JOIN Slot s ON s.DayPeriodID = d.DayPeriodID AND (s.OnDate IS NULL OR s.OnDate = dt.HourDate)
    JOIN Paper p ON p.PaperNameID = s.PaperNameID
    LEFT JOIN Class c ON c.CourseSemesterYearID = s.CourseSemesterYearID
    WHERE dt.HourDate NOT IN (SELECT HolidayDate FROM Holiday)
        AND NOT EXISTS (SELECT 1 FROM WorkAdjustment w JOIN Users u ON u.ID = w.FromUserID WHERE s.OnDate IS NULL
            AND u.StaffID = s.StaffID AND w.Status = 1 AND w.AdjustmentDate = dt.HourDate AND w.DayPeriodID = s.DayPeriodID);
