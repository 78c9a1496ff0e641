package com.mivinex.lab.networkspeed.bean;

/**
 * One item of the TT news feed ("data" array of the feed reply). Its fields are not read yet.
 */
public class TtNewsModel {
}
