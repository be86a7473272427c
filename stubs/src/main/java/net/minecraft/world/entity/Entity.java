// Stand-in for Minecraft 1.21.1's Entity: position, rotation, motion, removal, synced data and NeoForge's data
// attachments; only what the mod, the host and the other stand-ins call.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected final RandomSource random = RandomSource.create();
    private UUID uuid = new UUID(random.nextLong(), random.nextLong());
    protected final SynchedEntityData entityData;
    public int tickCount;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hurtMarked;
    private boolean onGround;
    private boolean noGravity;
    private boolean removed;
    private boolean sprinting;
    private boolean crouching;
    private boolean silent;
    private int ticksFrozen;
    private int remainingFireTicks;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---- position and rotation ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockY() { return Mth.floor(y); }
    public int getBlockZ() { return Mth.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** Height of the eyes above the feet: 0.85 of the body for most entities, 1.62 for players. */
    public float getEyeHeight() { return type.eyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * The partial tick is ignored here; Minecraft blends the previous and current rotation by it.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }

    public AABB getBoundingBox() {
        double w = type.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void push(double dx, double dy, double dz) { setDeltaMovement(deltaMovement.add(dx, dy, dz)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    /** Moves by the current motion (players are moved by their client instead), with gravity and friction. */
    protected void applyMotion(double gravity) {
        Vec3 d = deltaMovement;
        if (!noGravity && !onGround) d = d.add(0, -gravity, 0);
        double nx = x + d.x, ny = y + d.y, nz = z + d.z;
        onGround = false;
        if (!noGravity && d.y <= 0) {
            BlockPos feet = BlockPos.containing(nx, ny, nz);
            if (level.getBlockState(feet).blocksMotion()) {
                ny = feet.getY() + 1;
                d = new Vec3(d.x, 0, d.z);
                onGround = true;
            } else if (ny - Math.floor(ny) < 1.0E-3 && level.getBlockState(feet.below()).blocksMotion()) {
                d = new Vec3(d.x, 0, d.z);
                onGround = true;
            }
        }
        setPos(nx, ny, nz);
        double friction = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(d.x * friction, d.y * 0.98, d.z * friction);
        if (deltaMovement.lengthSqr() < 1.0E-8) deltaMovement = Vec3.ZERO;
    }

    // ---- flags ----
    /** Kept and saved only: the stand-in's mobs make no sounds of their own; `entities` shows it. */
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isCrouching() { return crouching; }
    public void setShiftKeyDown(boolean down) { this.crouching = down; }
    /**
     * Always false here, so no entity is ever wet; Minecraft checks the fluid around it.
     */
    public boolean isInWater() { return false; }
    public boolean isPushable() { return false; }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    protected int remainingFireTicks() { return remainingFireTicks; }

    // ---- life ----
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    /** Removed from the world at once (the level lets nearby players know). */
    public void discard() {
        if (removed) return;
        removed = true;
        if (level != null) level.onEntityRemoved(this);
    }

    /** /kill */
    public void kill() { discard(); }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public void tick() {
        tickCount++;
        // Thaws by one every other tick here, where Minecraft's living entities out of powder snow
        // lose two each tick.
        if (ticksFrozen > 0 && tickCount % 2 == 0) ticksFrozen--;
        // Only counts down here; Minecraft also burns the entity every second and puts the fire
        // out in water.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean shouldBeSaved() { return !removed; }

    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}

    /** Drops a stack as an item entity where this entity stands. */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        // Half a block up here, where Minecraft's one-argument form drops at the entity's feet.
        ItemEntity item = new ItemEntity(level, x, y + 0.5, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    // ---- NeoForge data attachments ----
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    public Map<AttachmentType<?>, Object> attachments() { return attachments; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void saveAttachments(CompoundTag tag) {
        CompoundTag out = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) out.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), ((AttachmentType) type).codec().encode(value));
        });
        tag.put("neoforge:attachments", out);
    }

    private void loadAttachments(CompoundTag tag) {
        CompoundTag in = tag.getCompound("neoforge:attachments");
        for (String key : in.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) attachments.put(type, type.codec().decode(in.get(key)));
        }
    }

    /** Type, position, rotation and attachments, for entities saved with the world and players saved on leaving. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        tag.putDouble("x", x);
        tag.putDouble("y", y);
        tag.putDouble("z", z);
        tag.putFloat("yRot", yRot);
        tag.putFloat("xRot", xRot);
        tag.putString("uuid", uuid.toString());
        if (silent) tag.putBoolean("Silent", true);
        saveAttachments(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"), tag.getFloat("yRot"), tag.getFloat("xRot"));
        if (tag.contains("uuid")) uuid = UUID.fromString(tag.getString("uuid"));
        silent = tag.getBoolean("Silent");
        loadAttachments(tag);
    }

    @Override
    public String toString() {
        return type.id() + " #" + id + " at " + String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", x, y, z);
    }
}
