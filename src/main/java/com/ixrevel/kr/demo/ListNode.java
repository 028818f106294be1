/*
 * A node in a doubly linked tree that holds a type tag, an indent level and up to four name/value
 * pairs, with next, previous and parent links. setPrev and setNext set the link on both nodes at
 * once, so the node passed in must not be null.
 */
package com.ixrevel.kr.demo;

public class ListNode {
  /**
   * Four slots of [name, value]; a slot counts as filled only when its name is non-null.
   */
  public String[][] sField = new String[4][2];
  public int nFields;
  public int nTab;
  public String sType;
  public String sId;
  public String sMainTag;
  public ListNode lnNext, lnParent, lnPrev;

  public ListNode() {
    lnParent = null;
    lnPrev = null;
    lnNext = null;
  }
  public ListNode(String sTag) {
    lnParent = null;
    lnPrev = null;
    lnNext = null;
    this.sType = sTag;
  }
  public void setParent(ListNode ln) {
    this.lnParent = ln;
  }
  public void setPrev(ListNode ln) {
    this.lnPrev = ln;
    ln.lnNext = this;
  }
  public void setNext(ListNode ln) {
    this.lnNext = ln;
    ln.lnPrev = this;
  }
  public void setTab(int i) {
    this.nTab = i;
  }
  public void setType(String s) {
    this.sType = s;
  }
  public void setVal1(String s1, String s2) {
    this.sField[0][0] = s1;
    this.sField[0][1] = s2;
  }
  public void setVal2(String s1, String s2) {
    this.sField[1][0] = s1;
    this.sField[1][1] = s2;
  }
  public void setVal3(String s1, String s2) {
    this.sField[2][0] = s1;
    this.sField[2][1] = s2;
  }
  public void setVal4(String s1, String s2) {
    this.sField[3][0] = s1;
    this.sField[3][1] = s2;
  }
  public int getFields() {
    // The count is rebuilt from the names on each call, so nFields is current only right after
    // getFields; a value stored without a name is not counted.
    nFields = 0;
    for (int i = 0; i < 4; i++) {
      if (this.sField[i][0] != null) nFields++;
    }
    return nFields;
  }
}
