// Stand-in for NeoForge 21.1's Dist: which side a mod class is for.
package net.neoforged.api.distmarker;

/**
 * Only CLIENT; NeoForge also has DEDICATED_SERVER.
 */
public enum Dist { CLIENT }
