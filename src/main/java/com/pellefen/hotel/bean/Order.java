/*
 * Serializable data bean for one order: private fields with getter and setter pairs that store
 * values unchanged and compute nothing. It nests an OrderHotel and a User, so both types must be
 * serializable for an order to be written out. No serialVersionUID is declared, so changing the
 * fields changes the computed id and breaks reading of earlier serialized orders.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;

public class Order implements Serializable{

    private int id;
    private int user_id;
    private int hotel_id;
    /**
     * Stored by reference, and the getter returns this same object, so edits made through it
     * change the order.
     */
    private OrderHotel ordered_hotels_link;
    private int member_id;
    /**
     * Prices and counts are independent ints. For example, single_price 200 with total_rooms 2 and
     * total_days 3 does not set total_price to 1200; the caller must set it.
     */
    private int single_price;
    /**
     * total_days and total_hours are both kept, and nothing here makes one follow from the other.
     */
    private int total_days;
    private int total_hours;
    private int total_rooms;
    private int total_price;
    /**
     * Times are plain strings in whatever format the setter was given, so any ordering must be
     * parsed by the caller.
     */
    private String user_come_at;
    private int room_type_id;
    private int ticket_id;
    /**
     * status_id and ranking are bare ints with no range check; any value, including a negative
     * one, is accepted.
     */
    private int status_id;
    private int ranking;
    /**
     * comment, finished_at and ranked_at stay null until set.
     */
    private String comment;
    private String finished_at;
    private String ranked_at;
    private String created_at;
    private String updated_at;
    /**
     * user, user_id and user_mobile are set separately, so they can disagree; nothing here keeps
     * them in step.
     */
    private User user;
    private String user_mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public OrderHotel getOrdered_hotels_link() {
        return ordered_hotels_link;
    }

    public void setOrdered_hotels_link(OrderHotel ordered_hotels_link) {
        this.ordered_hotels_link = ordered_hotels_link;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getSingle_price() {
        return single_price;
    }

    public void setSingle_price(int single_price) {
        this.single_price = single_price;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public int getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(int total_hours) {
        this.total_hours = total_hours;
    }

    public int getTotal_rooms() {
        return total_rooms;
    }

    public void setTotal_rooms(int total_rooms) {
        this.total_rooms = total_rooms;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public String getUser_come_at() {
        return user_come_at;
    }

    public void setUser_come_at(String user_come_at) {
        this.user_come_at = user_come_at;
    }

    public int getRoom_type_id() {
        return room_type_id;
    }

    public void setRoom_type_id(int room_type_id) {
        this.room_type_id = room_type_id;
    }

    public int getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFinished_at() {
        return finished_at;
    }

    public void setFinished_at(String finished_at) {
        this.finished_at = finished_at;
    }

    public String getRanked_at() {
        return ranked_at;
    }

    public void setRanked_at(String ranked_at) {
        this.ranked_at = ranked_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }
}
