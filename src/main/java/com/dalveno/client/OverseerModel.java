/*
 * Builds and animates a large boss mesh. createBodyLayer declares a torso with a head, a hinged
 * jaw, a vertical maw, a floating ring of eye cubes, four clawed arms and eight tendrils. The
 * constructor looks those parts up by the same string names, so any renamed part must change in
 * both places. setupAnim runs each frame and sets rotations, the torso height and the maw width
 * from entity age and a desperation value. Higher desperation speeds up and enlarges most of those
 * motions.
 */
package com.dalveno.client;

import com.dalveno.OverseerBoss;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class OverseerModel extends HierarchicalModel<OverseerBoss> {
   /**
    * Sets both the array size and the number of tendril_N parts created and fetched, so the loops
    * stay in step.
    */
   private static final int TENDRILS = 8;
   /**
    * The ring eyes are spaced evenly at 2π/10 rad, which is 36 degrees apart.
    */
   private static final int RING_EYES = 10;
   /**
    * These UV offsets are reused by many cubes, so every eye, tooth, bone or maw cube samples the
    * same patch of the 128x128 sheet.
    */
   private static final int EYE_U = 120;
   private static final int EYE_V = 120;
   private static final int TOOTH_U = 120;
   private static final int TOOTH_V = 112;
   private static final int BONE_U = 80;
   private static final int BONE_V = 0;
   private static final int MAW_U = 100;
   private static final int MAW_V = 80;
   private final ModelPart root;
   private final ModelPart torso;
   private final ModelPart head;
   private final ModelPart jaw;
   private final ModelPart maw;
   private final ModelPart ring;
   private final ModelPart rightArm;
   private final ModelPart leftArm;
   private final ModelPart lowerRightArm;
   private final ModelPart lowerLeftArm;
   /**
    * Filled by index in the constructor, so tendrils[i] is always the part named tendril_i.
    */
   private final ModelPart[] tendrils = new ModelPart[TENDRILS];

   /**
    * Expects the part tree produced by createBodyLayer; each getChild name must exist there or the
    * lookup fails.
    */
   public OverseerModel(ModelPart root) {
      this.root = root;
      this.torso = root.getChild("torso");
      // The jaw is nested under the head, so it inherits the head's yaw, pitch and twitch before
      // its own opening angle.
      this.head = this.torso.getChild("head");
      this.jaw = this.head.getChild("jaw");
      this.maw = this.torso.getChild("maw");
      this.ring = this.torso.getChild("ring");
      this.rightArm = this.torso.getChild("right_arm");
      this.leftArm = this.torso.getChild("left_arm");
      this.lowerRightArm = this.torso.getChild("lower_right_arm");
      this.lowerLeftArm = this.torso.getChild("lower_left_arm");

      for (int i = 0; i < TENDRILS; i++) {
         this.tendrils[i] = this.torso.getChild("tendril_" + i);
      }
   }

   /**
    * Model space has y pointing down. The torso box spans y -18 to 0 from its pivot, so the pivot
    * sits at the torso's base, and the six bone cubes start at z 4 on the back face as a spine.
    */
   public static LayerDefinition createBodyLayer() {
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition root = mesh.getRoot();
      // The y offset of 6 is only the rest pose, because setupAnim overwrites torso.y every frame.
      PartDefinition torso = root.addOrReplaceChild(
         "torso",
         CubeListBuilder.create()
            .texOffs(0, 0)
            .addBox(-7.0F, -18.0F, -4.0F, 14.0F, 18.0F, 8.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-0.5F, -17.0F, 4.0F, 1.0F, 1.0F, 4.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-0.5F, -13.0F, 4.0F, 1.0F, 1.0F, 5.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-0.5F, -9.0F, 4.0F, 1.0F, 1.0F, 4.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-0.5F, -5.0F, 4.0F, 1.0F, 1.0F, 3.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-4.0F, -16.0F, 4.0F, 1.0F, 1.0F, 3.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(3.0F, -16.0F, 4.0F, 1.0F, 1.0F, 3.0F),
         PartPose.offset(0.0F, 6.0F, 0.0F)
      );
      // The pivot at z -4 puts this thin slab on the torso's front face, centred at y -9, halfway
      // up. The teeth run down both edges so they widen with it when setupAnim scales xScale.
      torso.addOrReplaceChild(
         "maw",
         CubeListBuilder.create()
            .texOffs(MAW_U, MAW_V)
            .addBox(-2.5F, -7.0F, -0.5F, 5.0F, 12.0F, 1.0F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-2.7F, -6.0F, -1.0F, 1.0F, 0.6F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-2.7F, -3.0F, -1.0F, 1.2F, 0.6F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-2.7F, 0.0F, -1.0F, 1.0F, 0.6F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-2.7F, 3.0F, -1.0F, 1.2F, 0.6F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(1.7F, -4.5F, -1.0F, 1.0F, 0.6F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(1.5F, -1.5F, -1.0F, 1.2F, 0.6F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(1.7F, 1.5F, -1.0F, 1.0F, 0.6F, 0.6F),
         PartPose.offset(0.0F, -9.0F, -4.0F)
      );
      // The pivot at y -18 is the torso top, so the head turns about its base. Side eyes sit at x
      // ±5.6/-6.6, just outside the 12-wide box, and the bone spikes rise from the head top at y
      // -12 up to y -23.
      PartDefinition head = torso.addOrReplaceChild(
         "head",
         CubeListBuilder.create()
            .texOffs(0, 28)
            .addBox(-6.0F, -12.0F, -6.0F, 12.0F, 12.0F, 12.0F)
            .texOffs(100, 100)
            .addBox(-3.0F, -9.0F, -6.6F, 6.0F, 5.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(-5.0F, -11.0F, -6.5F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(4.0F, -10.5F, -6.5F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(-4.5F, -3.5F, -6.5F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(3.5F, -3.0F, -6.5F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(5.6F, -8.0F, -3.0F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(-6.6F, -6.0F, 1.0F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(5.6F, -4.0F, 2.0F, 1.0F, 1.0F, 1.0F)
            .texOffs(EYE_U, EYE_V)
            .addBox(-6.6F, -10.0F, -2.0F, 1.0F, 1.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-5.0F, -18.0F, -1.0F, 1.0F, 6.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-2.5F, -21.0F, -1.0F, 1.0F, 9.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-0.5F, -23.0F, 0.0F, 1.0F, 11.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(1.5F, -21.0F, -1.0F, 1.0F, 9.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(4.0F, -18.0F, -1.0F, 1.0F, 6.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(-4.0F, -16.0F, 3.0F, 1.0F, 4.0F, 1.0F)
            .texOffs(BONE_U, BONE_V)
            .addBox(3.0F, -16.0F, 3.0F, 1.0F, 4.0F, 1.0F),
         PartPose.offset(0.0F, -18.0F, 0.0F)
      );
      // Shares the head origin, which is the head's bottom edge. The jaw slab hangs below it and
      // its teeth point up from the front edge at z -6, so a positive xRot swings it open.
      head.addOrReplaceChild(
         "jaw",
         CubeListBuilder.create()
            .texOffs(0, 52)
            .addBox(-5.0F, 0.0F, -6.0F, 10.0F, 3.0F, 8.0F)
            .texOffs(MAW_U, MAW_V)
            .addBox(-4.0F, -0.4F, -5.5F, 8.0F, 0.5F, 6.0F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-4.5F, -1.5F, -6.0F, 0.6F, 1.5F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-2.5F, -2.0F, -6.0F, 0.6F, 2.0F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(-0.5F, -1.5F, -6.0F, 0.6F, 1.5F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(1.5F, -2.0F, -6.0F, 0.6F, 2.0F, 0.6F)
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(3.5F, -1.5F, -6.0F, 0.6F, 1.5F, 0.6F),
         PartPose.offset(0.0F, 0.0F, 0.0F)
      );
      // For angle a = i·2π/10, eye i is centred at (12cos a, 12sin a). For example, i=0 gives x
      // 12, z 0 and i=5 gives x -12; the -1 recentres each 2-wide cube on that point.
      CubeListBuilder ringEyes = CubeListBuilder.create();

      for (int i = 0; i < RING_EYES; i++) {
         double a = i * Math.PI * 2.0 / RING_EYES;
         ringEyes.texOffs(EYE_U, EYE_V).addBox((float)(Math.cos(a) * 12.0) - 1.0F, -1.0F, (float)(Math.sin(a) * 12.0) - 1.0F, 2.0F, 2.0F, 2.0F);
      }

      // The head top sits at -18-12 = -30 in torso space, so y -24 places the ring around
      // mid-head, with a radius of 12 outside the head's half-width of 6.
      torso.addOrReplaceChild("ring", ringEyes, PartPose.offset(0.0F, -24.0F, 0.0F));

      // The upper pair sit at shoulder height, 30 long and 3 thick. The lower pair at y -7 are 20
      // long and 2 thick. The flag picks which side of the pivot the box grows toward.
      arm(torso, "right_arm", -7.0F, -16.0F, 30.0F, 3.0F, true);
      arm(torso, "left_arm", 7.0F, -16.0F, 30.0F, 3.0F, false);
      arm(torso, "lower_right_arm", -7.0F, -7.0F, 20.0F, 2.0F, true);
      arm(torso, "lower_left_arm", 7.0F, -7.0F, 20.0F, 2.0F, false);

      // The tendrils hang from the torso base on an ellipse of radius 5 in x and 2.5 in z. Their
      // length is 14 + (i%3)·3, so indices 0..7 give 14, 17, 20, 14, 17, 20, 14, 17, and each eye
      // cube sits at the tip.
      for (int i = 0; i < TENDRILS; i++) {
         double a = i * Math.PI * 2.0 / TENDRILS;
         float x = (float)(Math.cos(a) * 5.0);
         float z = (float)(Math.sin(a) * 2.5);
         float length = 14.0F + i % 3 * 3.0F;
         torso.addOrReplaceChild(
            "tendril_" + i,
            CubeListBuilder.create()
               .texOffs(70, 0)
               .addBox(-1.0F, 0.0F, -1.0F, 2.0F, length, 2.0F)
               .texOffs(EYE_U, EYE_V)
               .addBox(-0.5F, length - 1.0F, -1.2F, 1.0F, 1.0F, 1.0F),
            PartPose.offset(x, 0.0F, z)
         );
      }

      // The size must match the texture sheet's dimensions or the UV offsets above sample the
      // wrong pixels.
      return LayerDefinition.create(mesh, 128, 128);
   }

   /**
    * A right arm's box spans x -thickness..0 and a left arm's spans 0..thickness, so each grows
    * outward from its shoulder. The eye sits 55% down the front face; for thickness 3 on the
    * right, its x is -3+1.5-0.5 = -2, centred on the arm.
    */
   private static void arm(PartDefinition torso, String name, float x, float y, float length, float thickness, boolean right) {
      float bx = right ? -thickness : 0.0F;
      PartDefinition arm = torso.addOrReplaceChild(
         name,
         CubeListBuilder.create()
            .texOffs(48, 0)
            .addBox(bx, 0.0F, -thickness / 2.0F, thickness, length, thickness)
            .texOffs(EYE_U, EYE_V)
            .addBox(bx + thickness / 2.0F - 0.5F, length * 0.55F, -thickness / 2.0F - 0.6F, 1.0F, 1.0F, 1.0F),
         PartPose.offset(x, y, 0.0F)
      );
      // The claws part is pivoted at the arm's end, so it follows the arm's swing. Two claws sit
      // at the front edges and one at the back centre, with lengths of 30%, 33% and 27% of the
      // arm; for length 30 that is 9, 9.9 and 8.1.
      float cx = right ? -thickness : 0.0F;
      arm.addOrReplaceChild(
         name + "_claws",
         CubeListBuilder.create()
            .texOffs(TOOTH_U, TOOTH_V)
            .addBox(cx, 0.0F, -thickness / 2.0F, 0.8F, length * 0.3F, 0.8F)
            .addBox(cx + thickness - 0.8F, 0.0F, -thickness / 2.0F, 0.8F, length * 0.33F, 0.8F)
            .addBox(cx + thickness / 2.0F - 0.4F, 0.0F, thickness / 2.0F - 0.8F, 0.8F, length * 0.27F, 0.8F),
         PartPose.offset(0.0F, length, 0.0F)
      );
   }

   @Override
   public ModelPart root() {
      return this.root;
   }

   /**
    * Scaling time by 1 + 2.5d makes d=1 run the periodic motions 3.5 times faster. The torso bobs
    * 1.2 above and below its rest height of 6.
    */
   @Override
   public void setupAnim(OverseerBoss entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      float d = entity.desperation();
      float speed = 1.0F + d * 2.5F;
      float t = ageInTicks * speed;
      this.torso.y = 6.0F + Mth.sin(t * 0.06F) * 1.2F;
      this.torso.xRot = 0.1F + d * 0.25F;
      this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
      this.head.xRot = headPitch * Mth.DEG_TO_RAD;
      this.head.zRot = Mth.sin(t * 0.03F) * 0.08F;
      // Pseudo-random head twitches, more frequent as desperation rises
      int beat = (int)(ageInTicks / 4.0F) * 37 + entity.getId() * 13;
      // beat changes once every 4 ticks and the entity id desyncs bosses. floorMod keeps the
      // residues non-negative. round(5d) residues out of 10 twitch: none at d=0 and half at d=1. A
      // twitch adds -0.6, 0 or 0.6 to roll and -0.3 to 0.3 to yaw.
      if (Math.floorMod(beat, 10) < Math.round(d * 5.0F)) {
         this.head.zRot += (Math.floorMod(beat, 3) - 1) * 0.6F;
         this.head.yRot += (Math.floorMod(beat, 5) - 2) * 0.15F;
      }

      // Only the positive half of the sine is added, so the jaw opens wider than its base of
      // 0.2+0.6d but never closes past it.
      this.jaw.xRot = 0.2F + d * 0.6F + Math.max(0.0F, Mth.sin(t * 0.08F)) * (0.2F + d * 0.4F);
      // The maw widens rather than rotates: about 1 ± 0.08 at d=0 and 1.6 ± 0.24 at d=1.
      this.maw.xScale = 1.0F + d * 0.6F + Mth.sin(t * 0.2F) * 0.08F * (1.0F + d * 2.0F);
      // This uses raw ageInTicks rather than t, so the spin rate rises linearly from 0.03 to 0.15
      // rad per tick as d goes from 0 to 1, without the speed factor.
      this.ring.yRot = ageInTicks * (0.03F + d * 0.12F);
      // The 1.5 rad phase offset keeps the upper arms out of step. The opposite-signed zRot lines
      // splay them symmetrically outward.
      this.rightArm.xRot = -0.2F + Mth.sin(t * 0.05F) * (0.15F + d * 0.3F);
      this.leftArm.xRot = -0.2F + Mth.sin(t * 0.05F + 1.5F) * (0.15F + d * 0.3F);
      this.rightArm.zRot = 0.15F + Mth.sin(t * 0.04F) * 0.05F;
      this.leftArm.zRot = -0.15F - Mth.sin(t * 0.04F) * 0.05F;
      // Both lower arms rest pitched forward at -0.6 and use different phases so they don't mirror
      // the upper pair.
      this.lowerRightArm.xRot = -0.6F + Mth.sin(t * 0.07F + 0.7F) * (0.2F + d * 0.4F);
      this.lowerLeftArm.xRot = -0.6F + Mth.sin(t * 0.07F + 2.2F) * (0.2F + d * 0.4F);
      this.lowerRightArm.zRot = 0.35F;
      this.lowerLeftArm.zRot = -0.35F;

      // Adding the index to each phase keeps neighbouring tendrils out of sync while all share one
      // amplitude.
      for (int i = 0; i < TENDRILS; i++) {
         float amp = 0.3F + d * 0.5F;
         this.tendrils[i].xRot = Mth.sin(t * 0.1F + i) * amp;
         this.tendrils[i].zRot = Mth.cos(t * 0.08F + i * 1.7F) * amp;
      }
   }
}
