// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends Entity {
  private final EntityEquipment equipment = new EntityEquipment();
  private boolean arms;
  private boolean basePlate = true;
  /**
   * Every pose here starts at zero angles, while a new armour stand in the game has its arms and
   * legs slightly bent.
   */
  private EulerAngle rightArm = new EulerAngle(0, 0, 0);
  private EulerAngle leftArm = rightArm;
  private EulerAngle rightLeg = rightArm;
  private EulerAngle leftLeg = rightArm;

  public ArmorStand(Location location) {
    super(EntityType.ARMOR_STAND, location);
  }

  public EntityEquipment getEquipment() {
    return equipment;
  }

  public void setArms(boolean arms) {
    this.arms = arms;
  }

  public void setBasePlate(boolean basePlate) {
    this.basePlate = basePlate;
  }

  public void setRightArmPose(EulerAngle pose) {
    rightArm = pose;
  }

  public void setLeftArmPose(EulerAngle pose) {
    leftArm = pose;
  }

  public void setRightLegPose(EulerAngle pose) {
    rightLeg = pose;
  }

  public void setLeftLegPose(EulerAngle pose) {
    leftLeg = pose;
  }

  @Override
  public String toString() {
    return super.toString() + " arms " + arms + " baseplate " + basePlate + " equipment " + equipment
        + " poses " + rightArm + leftArm + rightLeg + leftLeg;
  }
}
