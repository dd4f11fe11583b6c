/*
 * Chat contact with display fields, an unread count and selection state; unlike most models here,
 * it is not Serializable.
 */
package com.midador.onlinetcs.models;

public class ChatContactModel {
    public String contactName;
    public String contactType;
    public String description;
    public String image;

    public int id;
    public int unreadCount = 0;
    public boolean selectionStatus = false;

    //content ids
    public int CourseSemesterYearID;
    public int semesterYearID;
    public int departmentID;
    public int courseID;
    public int SemesterYearstudentID;

    /**
     * Sets only the four display fields, so the id fields, unreadCount 0 and selectionStatus false
     * keep their defaults until assigned.
     */
    public ChatContactModel(String contactName, String description, String image, String contactType){
        this.contactName = contactName;
        this.description = description;
        this.image = image;
        this.contactType = contactType;
    }
}
