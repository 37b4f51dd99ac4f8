package com.solnotro.aifanyu.model;

import java.util.ArrayList;

/**
 * One comment: author fields, content, two time strings, two counts, a parent id, an Eggs
 * attachment, a list of Replys and a single ReplyModel. Only commentnum, type and replys have
 * defaults. Every setter stores its argument unchecked, so any field, even one with a default, can
 * become null.
 */
public final class CommentModel {
   public Eggs eggs;
   public String headface;
   public String uid;
   public String nickname;
   /**
    * formattime and createtime are both kept as strings; nothing here converts one into the other.
    */
   public String formattime;
   public String createtime;
   /**
    * commentnum is a boxed Integer, while reply_num is a plain int. After setCommentnum(null),
    * unboxing commentnum throws NullPointerException, whereas reply_num always reads as a number,
    * 0 by default.
    */
   public Integer commentnum = 0;
   public String content;
   public String commentid;
   public int reply_num;
   public String parentid;
   public String type = "";
   /**
    * Starts as an empty list so callers can iterate without a null check, but setReplys(null)
    * undoes that. getReplys returns this same list, so adding to it changes the comment.
    */
   public ArrayList<Replys> replys = new ArrayList<>();
   public ReplyModel reply;

   public final String getCommentid() {
      return this.commentid;
   }

   public final Integer getCommentnum() {
      return this.commentnum;
   }

   public final String getContent() {
      return this.content;
   }

   public final String getCreatetime() {
      return this.createtime;
   }

   public final Eggs getEggs() {
      return this.eggs;
   }

   public final String getFormattime() {
      return this.formattime;
   }

   public final String getHeadface() {
      return this.headface;
   }

   public final String getNickname() {
      return this.nickname;
   }

   public final String getParentid() {
      return this.parentid;
   }

   public final ReplyModel getReply() {
      return this.reply;
   }

   public final int getReply_num() {
      return this.reply_num;
   }

   public final ArrayList<Replys> getReplys() {
      return this.replys;
   }

   public final String getType() {
      return this.type;
   }

   public final String getUid() {
      return this.uid;
   }

   public final void setCommentid(String commentid) {
      this.commentid = commentid;
   }

   public final void setCommentnum(Integer commentnum) {
      this.commentnum = commentnum;
   }

   public final void setContent(String content) {
      this.content = content;
   }

   public final void setCreatetime(String createtime) {
      this.createtime = createtime;
   }

   public final void setEggs(Eggs eggs) {
      this.eggs = eggs;
   }

   public final void setFormattime(String formattime) {
      this.formattime = formattime;
   }

   public final void setHeadface(String headface) {
      this.headface = headface;
   }

   public final void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public final void setParentid(String parentid) {
      this.parentid = parentid;
   }

   public final void setReply(ReplyModel reply) {
      this.reply = reply;
   }

   public final void setReply_num(int reply_num) {
      this.reply_num = reply_num;
   }

   public final void setReplys(ArrayList<Replys> replys) {
      this.replys = replys;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void setUid(String uid) {
      this.uid = uid;
   }
}
