// Stand-in for LrTactical's IMeleeWeapon: marks melee weapon items.
package me.xjqsh.lrtactical.api.item;

public interface IMeleeWeapon {
}
