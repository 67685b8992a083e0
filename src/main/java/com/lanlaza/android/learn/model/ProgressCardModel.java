/*
 * Holds per-chapter correct, incorrect and not-attempted tallies as Strings, ordered by board,
 * then standard, subject and chapter name.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class ProgressCardModel implements Serializable, Comparable<ProgressCardModel> {

  public String board_name;
  public String standard_name;
  public String subject_name;
  public String chapter_id;
  public String chapter_name;
  public String correct;
  public String incorrect;
  public String notattempted;


  @Override
  public int compareTo(ProgressCardModel compare) {

    // Each later key is compared only on a tie. Because these are Strings, standard "10" sorts
    // before "9". chapter_id plays no part in the order.
    int c = this.board_name.compareTo(compare.board_name);
    if(c == 0) {
      c = this.standard_name.compareTo(compare.standard_name);
      if(c == 0) {
        c = this.subject_name.compareTo(compare.subject_name);
        if(c == 0) {
          c = this.chapter_name.compareTo(compare.chapter_name);
        }
      }
    }
    return c;
  }

}
