/*
 * Pairs a category label with an int score that defaults to 0.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class TotalPieChartProgressCardModel implements Serializable {
  public String category;
  public int score;

}
