/*
 * Groups board, standard and subject names and ids plus a server time, all as public Strings, in
 * one Serializable object.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class ParameterofQuizModel implements Serializable {
   public String board_name;
   public String  standard_name;
   public String subject_name;
   public String board_id;
   public String  standard_id;
   public String subject_id;
   public String server_time;

}
