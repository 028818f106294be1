/*
 * A stack of lines, each stored with the indent level in force when it was added. tabUp and
 * tabDown change that level only for lines added later. arrLine and arrTab stay the same length
 * because push, add and pop each update both lists.
 */
package com.ixrevel.kr.demo;

import java.util.ArrayList;

public class ArrayNode {
  public ArrayList<String> arrLine = null;
  public ArrayList<Integer> arrTab = null;
  public Integer nSize = 0;
  private Integer nTab = 0;

  public ArrayNode() {
    this.arrLine = new ArrayList<String>();
    this.arrTab = new ArrayList<Integer>();
  }

  public void push(String l) {
    this.arrLine.add(l);
    this.arrTab.add(this.nTab);
    this.nSize++;
  }

  public void add(String l) {
    this.arrLine.add(l);
    this.arrTab.add(this.nTab);
    this.nSize++;
  }

  public String pop() {
    this.nSize--;
    this.arrTab.remove(arrTab.size() - 1);
    // On an empty stack, remove(-1) throws IndexOutOfBoundsException.
    return this.arrLine.remove(arrLine.size() - 1);
  }

  public String getLine(Integer n) {
    return this.arrLine.get(n);
  }

  public Integer getTab(Integer n) {
    return this.arrTab.get(n);
  }

  public void tabUp() {
    this.nTab++;
  }

  public void tabDown() {
    this.nTab--;
  }

  public Integer size() {
    return this.arrLine.size();
  }
}
