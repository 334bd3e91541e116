// Stand-in for thoughtbot expandablerecyclerview 1.3+ (com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener):
// told of a tap on a group row; answers whether the group is expanded afterwards.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    boolean onGroupClick(int flatPos);
}
