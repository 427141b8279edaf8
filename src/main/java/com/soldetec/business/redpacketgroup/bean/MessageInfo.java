/*
 * Serializable value holder for one group-chat message. It carries the sender's nickname and
 * portrait URL, the text, a red packet id and coin amount, a message type, the send time in
 * milliseconds, and a flag marking messages sent by the current user.
 */
package com.soldetec.business.redpacketgroup.bean;

import java.io.Serializable;

/**
 * 会话信息
 */
public class MessageInfo implements Serializable {

  //消息类型
  public static final int MSG_TYPE_TEXT = 0x00;
  /**
   * The type constants are 0, 16 and 32. msgType is a plain int, so nothing in this class rejects
   * other values.
   */
  public static final int MSG_TYPE_TIPS = 0x10;
  public static final int MSG_TYPE_CUSTOM_RED_PACKAGE = 0x20;


  /**
   * 表示群内其它人的消息相关数据
   */
  //昵称
  private String nickname;
  //头像链接
  private String figureurl;
  //消息内容
  private String msgContent;


  //红包id
  private String redPacketId;
  //红包金额
  private int redPacketCoin;


  //消息类型
  private int msgType;
  //消息发送时间
  private long msgTimeMs;

  //表示是不是群内自己发的消息
  private boolean self;

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getFigureurl() {
    return figureurl;
  }

  public void setFigureurl(String figureurl) {
    this.figureurl = figureurl;
  }

  public String getMsgContent() {
    return msgContent;
  }

  public void setMsgContent(String msgContent) {
    this.msgContent = msgContent;
  }

  public String getRedPacketId() {
    return redPacketId;
  }

  public void setRedPacketId(String redPacketId) {
    this.redPacketId = redPacketId;
  }

  public int getRedPacketCoin() {
    return redPacketCoin;
  }

  public void setRedPacketCoin(int redPacketCoin) {
    this.redPacketCoin = redPacketCoin;
  }

  public int getMsgType() {
    return msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public long getMsgTimeMs() {
    return msgTimeMs;
  }

  public void setMsgTimeMs(long msgTimeMs) {
    this.msgTimeMs = msgTimeMs;
  }

  public boolean isSelf() {
    return self;
  }

  public void setSelf(boolean self) {
    this.self = self;
  }
}
