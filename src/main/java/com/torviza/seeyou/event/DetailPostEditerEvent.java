/*
 * Event with no fields, so receivers can act only on its type.
 */
package com.torviza.seeyou.event;

/**
 * 不携带数据的事件
 */
public class DetailPostEditerEvent {

    public DetailPostEditerEvent(){

    }
}
