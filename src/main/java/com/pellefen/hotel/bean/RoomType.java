/*
 * Id and name pair for one room type, with no logic; like HotelRank, it is Serializable for the
 * objects that hold it.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;

/**
 * 类功能描述：房间类型（Setting.room_type_list）
 */
public class RoomType implements Serializable {

    private int id;
    private String name;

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
}
