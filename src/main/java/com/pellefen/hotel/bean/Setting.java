/*
 * Serializable bean that bundles configuration values with the current user, the hotel, the room
 * types and the hotel ranks, and only stores and returns them. The nested User and Hotel objects
 * and every list element must be serializable for a setting to be written out.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class Setting implements Serializable {

    /**
     * root_url and invite_qrcode are plain strings, returned exactly as given.
     */
    private String root_url;
    private String invite_qrcode;
    /**
     * invite_money and order_money are whole ints with no bounds check.
     */
    private int invite_money;
    private int order_money;
    private User user;
    private Hotel hotel;
    /**
     * Both lists are kept and returned by reference, so callers share them and can change them.
     */
    private List<RoomType> room_type_list;
    private List<HotelRank> hotel_rank_data;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public List<RoomType> getRoom_type_list() {
        return room_type_list;
    }

    public void setRoom_type_list(List<RoomType> room_type_list) {
        this.room_type_list = room_type_list;
    }

    public List<HotelRank> getHotel_rank_data() {
        return hotel_rank_data;
    }

    public void setHotel_rank_data(List<HotelRank> hotel_rank_data) {
        this.hotel_rank_data = hotel_rank_data;
    }

    public String getRoot_url() {
        return root_url;
    }

    public void setRoot_url(String root_url) {
        this.root_url = root_url;
    }

    public String getInvite_qrcode() {
        return invite_qrcode;
    }

    public void setInvite_qrcode(String invite_qrcode) {
        this.invite_qrcode = invite_qrcode;
    }

    public int getInvite_money() {
        return invite_money;
    }

    public void setInvite_money(int invite_money) {
        this.invite_money = invite_money;
    }

    public int getOrder_money() {
        return order_money;
    }

    public void setOrder_money(int order_money) {
        this.order_money = order_money;
    }

}
