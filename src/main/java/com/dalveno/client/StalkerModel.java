/*
 * Defines and animates the creature model used for Watcher entities. createBodyLayer builds the
 * part tree: the legs and a forward-tilted body hang off the root, the head and arms hang off the
 * body, and the jaw, upper teeth and claws hang off the head and arms, so each follows its
 * parent's pose. The constructor looks parts up by the same names, so the two must stay in step.
 * setupAnim sets the rotations from limb swing, age, look direction and the entity's grabbing
 * flag.
 */
package com.dalveno.client;

import com.dalveno.Watcher;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The Stalker body: a thin, hunched figure with long clawed arms, a twitching head and a
 * hinged jaw.
 */
public class StalkerModel extends HierarchicalModel<Watcher> {
    /**
     * Base forward tilt of the body in radians, used both in the baked pose and as the centre of
     * the breathing motion in setupAnim.
     */
    private static final float HUNCH = 0.45F;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public StalkerModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        // The jaw is a child of the head so it follows the head's pose.
        this.jaw = head.getChild("jaw");
        this.rightArm = body.getChild("right_arm");
        this.leftArm = body.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Legs pivot at the hip and hang downward.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 22.0F, 2.0F),
                PartPose.offset(-2.0F, 2.0F, 0.0F));
        // mirror() flips the texture on the left leg so both legs share one texture region at 0,0.
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(0, 0).mirror().addBox(-1.0F, 0.0F, -1.0F, 2.0F, 22.0F, 2.0F),
                PartPose.offset(2.0F, 2.0F, 0.0F));

        // Hunched torso: long thin body leaning forward off the hips.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(8, 0).addBox(-3.5F, -14.0F, -2.0F, 7.0F, 14.0F, 4.0F)
                // ridges down the back
                .texOffs(30, 0).addBox(-0.5F, -13.0F, 2.0F, 1.0F, 2.0F, 2.0F)
                .texOffs(30, 0).addBox(-0.5F, -9.0F, 2.0F, 1.0F, 2.0F, 2.0F)
                .texOffs(30, 0).addBox(-0.5F, -5.0F, 2.0F, 1.0F, 2.0F, 1.0F)
                // ribs across the front
                .texOffs(20, 40).addBox(-3.8F, -12.0F, -2.3F, 7.6F, 0.6F, 0.6F)
                .texOffs(20, 40).addBox(-3.8F, -10.0F, -2.3F, 7.6F, 0.6F, 0.6F)
                .texOffs(20, 40).addBox(-3.6F, -8.0F, -2.3F, 7.2F, 0.6F, 0.6F)
                .texOffs(20, 40).addBox(-3.3F, -6.0F, -2.3F, 6.6F, 0.6F, 0.6F),
                PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, HUNCH, 0.0F, 0.0F));

        // Head with three small eye cubes on the face.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(30, 4).addBox(-3.0F, -11.0F, -3.0F, 6.0F, 11.0F, 6.0F)
                .texOffs(56, 56).addBox(-2.3F, -7.0F, -3.4F, 1.0F, 1.0F, 1.0F)
                .texOffs(56, 56).addBox(1.2F, -7.4F, -3.4F, 1.0F, 1.0F, 1.0F)
                .texOffs(56, 56).addBox(-0.4F, -9.5F, -3.4F, 1.0F, 1.0F, 1.0F),
                PartPose.offset(0.0F, -14.0F, -1.0F));

        // Lower jaw with teeth, hinged on the head.
        head.addOrReplaceChild("jaw", CubeListBuilder.create()
                .texOffs(30, 24).addBox(-2.5F, 0.0F, -3.5F, 5.0F, 4.0F, 4.0F)
                .texOffs(56, 60).addBox(-2.2F, -0.8F, -3.6F, 0.5F, 1.0F, 0.5F)
                .texOffs(56, 60).addBox(-1.2F, -1.0F, -3.6F, 0.5F, 1.2F, 0.5F)
                .texOffs(56, 60).addBox(-0.2F, -0.8F, -3.6F, 0.5F, 1.0F, 0.5F)
                .texOffs(56, 60).addBox(0.8F, -1.0F, -3.6F, 0.5F, 1.2F, 0.5F)
                .texOffs(56, 60).addBox(1.7F, -0.8F, -3.6F, 0.5F, 1.0F, 0.5F),
                PartPose.offset(0.0F, -1.0F, 0.5F));

        // Upper teeth hang from the head; sharp, uneven.
        head.addOrReplaceChild("upper_teeth", CubeListBuilder.create()
                .texOffs(56, 60).addBox(-1.9F, 0.0F, -3.2F, 0.5F, 1.4F, 0.5F)
                .addBox(-0.7F, 0.0F, -3.2F, 0.5F, 1.6F, 0.5F)
                .addBox(0.5F, 0.0F, -3.2F, 0.5F, 1.4F, 0.5F)
                .addBox(1.5F, 0.0F, -3.2F, 0.5F, 1.6F, 0.5F),
                PartPose.offset(0.0F, -1.0F, 0.0F));

        // Arms: long, hands split into claws.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(0, 30).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 22.0F, 2.0F),
                PartPose.offset(-4.5F, -12.5F, 0.0F));
        // Offset 22 puts the claws' pivot at the lower end of the 22-long arm box, so they move
        // with the hand.
        rightArm.addOrReplaceChild("right_claws", CubeListBuilder.create()
                .texOffs(10, 30).addBox(-1.0F, 0.0F, -1.0F, 0.5F, 6.0F, 0.5F)
                .addBox(0.4F, 0.0F, -1.0F, 0.5F, 7.0F, 0.5F)
                .addBox(-0.3F, 0.0F, 0.5F, 0.5F, 5.0F, 0.5F),
                PartPose.offset(0.0F, 22.0F, 0.0F));

        PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(0, 30).mirror().addBox(-1.0F, 0.0F, -1.0F, 2.0F, 22.0F, 2.0F),
                PartPose.offset(4.5F, -12.5F, 0.0F));
        leftArm.addOrReplaceChild("left_claws", CubeListBuilder.create()
                .texOffs(10, 30).addBox(-1.0F, 0.0F, -1.0F, 0.5F, 7.0F, 0.5F)
                .addBox(0.4F, 0.0F, -1.0F, 0.5F, 6.0F, 0.5F)
                .addBox(-0.3F, 0.0F, 0.5F, 0.5F, 5.0F, 0.5F),
                PartPose.offset(0.0F, 22.0F, 0.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /**
     * The renderer holds one instance of this model for all Watchers it draws, and every rotation
     * animated here is assigned on each call, so no pose carries over from one entity to the next.
     */
    @Override
    public void setupAnim(Watcher entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Leg swing in radians: with limbSwing 0 and limbSwingAmount 1 it is cos(0)*0.9 = 0.9, and
        // it scales to 0 when the entity stands still; the two legs take it with opposite signs.
        float swing = Mth.cos(limbSwing * 0.4F) * 0.9F * limbSwingAmount;
        rightLeg.xRot = swing;
        leftLeg.xRot = -swing;

        // Slow breathing: the body tilt moves between HUNCH-0.03 and HUNCH+0.03, about 0.42 to
        // 0.48 rad.
        body.xRot = HUNCH + Mth.sin(ageInTicks * 0.04F) * 0.03F;
        // The head follows the look direction and rolls slowly from side to side.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        // A fixed 0.35 rad is taken off the look pitch, on top of the tilt the head inherits from
        // the body.
        head.xRot = headPitch * Mth.DEG_TO_RAD - 0.35F;
        // The resting roll stays between 0.05 and 0.35 rad, so the head always leans to one side.
        head.zRot = 0.2F + Mth.sin(ageInTicks * 0.015F) * 0.15F;
        // Occasional twitch, deterministic per five-tick stretch and per entity.
        int tic = (int) (ageInTicks / 5.0F) * 31 + entity.getId() * 17;
        // Since 31 mod 9 is 4 and 4 is coprime to 9, successive five-tick stretches cycle through
        // all nine remainders, so an entity twitches for one stretch in every 45 ticks, and id*17
        // shifts which stretch. Example: id 0 at ages 0 to 4 gives tic 0, a twitch; age 5 gives
        // 31, remainder 4, none.
        if (Math.floorMod(tic, 9) == 0) {
            head.zRot += 0.9F;
            head.yRot += 0.35F;
        }

        // The jaw slowly opens and closes.
        jaw.xRot = 0.25F + Math.max(0.0F, Mth.sin(ageInTicks * 0.07F)) * 0.35F;

        // Grabbing is checked last so its values replace the idle jaw and the head roll set above,
        // twitch roll included; the twitch yaw is kept.
        if (entity.isGrabbing()) {
            // Grabbing: arms raised and angled inward, jaw wide open, the whole pose trembling.
            float shake = Mth.sin(ageInTicks * 2.1F) * 0.06F;
            // Arms are raised to about -1.9 rad, with shake added to one and subtracted from the
            // other so they tremble out of step.
            rightArm.xRot = -1.9000001F + shake;
            leftArm.xRot = -1.9000001F - shake;
            rightArm.zRot = 0.45F;
            leftArm.zRot = -0.45F;
            jaw.xRot = 0.85F;
            head.zRot = 0.1F + shake * 2.0F;
        } else {
            float sway = Mth.sin(ageInTicks * 0.05F) * 0.04F;
            // Arms swing against the legs at 0.4 of the leg swing: with swing 0.9 the right leg is
            // at 0.9 and the right arm at -0.45-0.36 = -0.81.
            rightArm.xRot = -0.45F - swing * 0.4F;
            leftArm.xRot = -0.45F + swing * 0.4F;
            rightArm.zRot = 0.08F + sway;
            leftArm.zRot = -0.08F - sway;
        }
    }
}
