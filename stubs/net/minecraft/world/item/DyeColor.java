// Stand-in for Minecraft's DyeColor.
package net.minecraft.world.item;

/**
 * The game has sixteen colours.
 */
public enum DyeColor { WHITE, GRAY, BLACK }
