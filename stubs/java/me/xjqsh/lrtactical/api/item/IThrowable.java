// Stand-in for LrTactical's IThrowable: marks throwable items.
package me.xjqsh.lrtactical.api.item;

public interface IThrowable {
}
