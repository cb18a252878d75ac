/*
 * Data bean with Hotel's fields except the pictures list, one getter and setter per field, and no
 * logic. Unlike Hotel, it does not implement Serializable, so it cannot go where a Serializable is
 * required, and any object graph holding it fails to serialize. Values are stored as given, with
 * numbers 0, booleans false and strings null until set.
 */
package com.pellefen.hotel.bean;

public class RegisterHotel {

    /**
     * id defaults to 0 until set, so this class alone cannot tell an unset id from an id of 0.
     */
    private int id;
    private String name;
    private String manager_name;
    private String mobile_number;
    private String contact_phone;
    /**
     * The two inviter ids are ints that default to 0; nothing here relates them to invite_code.
     */
    private int invited_by_user_id;
    private int invited_by_hotel_id;
    private String invite_code;
    private int rank_id;
    private String content;
    private int vip_type_id;
    /**
     * The three facility flags default to false until set.
     */
    private boolean have_parking;
    private boolean have_wifi;
    private boolean have_washer;
    private String address;
    /**
     * address_x and address_y are strings, so parsing is left to callers.
     */
    private String address_x;
    private String address_y;
    /**
     * lowest_price_accepted and money are whole ints with no bounds check.
     */
    private int lowest_price_accepted;
    private int money;
    /**
     * is_verified stays an int, so is_working is the only field whose type differs from Hotel.
     */
    private int is_verified;
    /**
     * is_working is a boolean here but an int in Hotel, so moving data between the two beans needs
     * an explicit mapping from int to boolean and back.
     */
    private boolean is_working;
    private String api_auth_key;
    private String created_at;
    private String updated_at;
    /**
     * hotel_pictures is a single string; this bean has no list of pictures.
     */
    private String hotel_pictures;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public int getInvited_by_user_id() {
        return invited_by_user_id;
    }

    public void setInvited_by_user_id(int invited_by_user_id) {
        this.invited_by_user_id = invited_by_user_id;
    }

    public int getInvited_by_hotel_id() {
        return invited_by_hotel_id;
    }

    public void setInvited_by_hotel_id(int invited_by_hotel_id) {
        this.invited_by_hotel_id = invited_by_hotel_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getRank_id() {
        return rank_id;
    }

    public void setRank_id(int rank_id) {
        this.rank_id = rank_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVip_type_id() {
        return vip_type_id;
    }

    public void setVip_type_id(int vip_type_id) {
        this.vip_type_id = vip_type_id;
    }

    public boolean isHave_parking() {
        return have_parking;
    }

    public void setHave_parking(boolean have_parking) {
        this.have_parking = have_parking;
    }

    public boolean isHave_wifi() {
        return have_wifi;
    }

    public void setHave_wifi(boolean have_wifi) {
        this.have_wifi = have_wifi;
    }

    public boolean isHave_washer() {
        return have_washer;
    }

    public void setHave_washer(boolean have_washer) {
        this.have_washer = have_washer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_x() {
        return address_x;
    }

    public void setAddress_x(String address_x) {
        this.address_x = address_x;
    }

    public String getAddress_y() {
        return address_y;
    }

    public void setAddress_y(String address_y) {
        this.address_y = address_y;
    }

    public int getLowest_price_accepted() {
        return lowest_price_accepted;
    }

    public void setLowest_price_accepted(int lowest_price_accepted) {
        this.lowest_price_accepted = lowest_price_accepted;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    /**
     * The boolean getter keeps the field's prefix, which gives the doubled name isIs_working.
     */
    public boolean isIs_working() {
        return is_working;
    }

    public void setIs_working(boolean is_working) {
        this.is_working = is_working;
    }

    public String getApi_auth_key() {
        return api_auth_key;
    }

    public void setApi_auth_key(String api_auth_key) {
        this.api_auth_key = api_auth_key;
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

    public String getHotel_pictures() {
        return hotel_pictures;
    }

    public void setHotel_pictures(String hotel_pictures) {
        this.hotel_pictures = hotel_pictures;
    }
}
