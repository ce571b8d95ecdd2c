/*
 * Weapon a deck plane is armed with: bombs or a torpedo.
 */
package nl.veltabex.pacf.mission;

public enum  WeaponType 
{ BOMB,
  TORPEDO;
}//WeaponType
