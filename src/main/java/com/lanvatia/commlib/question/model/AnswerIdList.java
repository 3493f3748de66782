/*
 * Tracks a position in the static list of answer ids so a viewer can step to neighbouring answers.
 * setAnswerId finds the starting index and must run after list is filled. getNextAnswerId steps
 * toward index 0 and getLastAnswerId steps toward the end; both refresh the isNext and isLast
 * flags through haveNext and haveLast.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;

/******
 * 这个Bean是用来获取回答Id,上一条下一条使用
 */

public class AnswerIdList {

    public ArrayList<String> result = new ArrayList<>();
    private Integer IdIndex = -1;
    private String AnswerId;
    private boolean isNext = false;
    private boolean isLast = false;
    public static String questionId;
    /**
     * Static, so every instance reads and steps through the same id list.
     */
    public static ArrayList<String> list = new ArrayList<>();

    public AnswerIdList() {
        super();
    }

    public boolean isNext() {
        return isNext;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAnswerId(String AnswerId) {
        this.AnswerId = AnswerId;
        // The loop does not break, so with duplicate ids the last match wins; IdIndex is not reset
        // first, so an absent id keeps any index found by an earlier call.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(AnswerId)) {
                IdIndex = i;
            }
        }
        haveNext();
        haveLast();
        // Only when no index has ever been found does this mark the index and throw.
        if (IdIndex == -1) {
            IdIndex = Integer.MIN_VALUE;
            throw new IllegalArgumentException("no id in result");
        }
    }

    public void haveNext() {
        // isNext means an entry at a lower index exists, that is, the index is above 0.
        if (list.size() > 0 && IdIndex > 0) {
            if (IdIndex - 1 < list.size()) {
                isNext = true;
            } else {
                isNext = false;
            }
        } else {
            isNext = false;
        }
    }

    public void haveLast() {

        if (list.size() > 0 && IdIndex >= 0) {
            // Example: with three ids at index 1, 2 < 3 so isLast is true; at index 2 it becomes
            // false.
            if (IdIndex + 1 < list.size()) {
                isLast = true;
            } else {
                isLast = false;
            }
        } else {
            isLast = false;
        }
    }

    public String getNextAnswerId() {
        Integer tag = IdIndex;
        // The index moves before the range check, so when "" is returned the index stays moved and
        // the flags are not recomputed; with ids [a,b,c] at index 0 this returns "" and leaves the
        // index at -1.
        IdIndex--;
        if (IdIndex < 0 | IdIndex >= list.size()) {
            return "";
        } else {
            AnswerId = list.get(IdIndex);
        }
        haveNext();
        haveLast();
        return AnswerId;
    }

    public String getLastAnswerId() {
        Integer tag = IdIndex;
        IdIndex++;
        if (IdIndex < 0 | IdIndex >= list.size()) {
            return "";
        } else {
            AnswerId = list.get(IdIndex);
        }
        haveNext();
        haveLast();
        return AnswerId;
    }
}
