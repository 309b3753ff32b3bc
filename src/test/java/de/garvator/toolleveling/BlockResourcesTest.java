/*
 * Checks, for both station blocks, that their resource and data files chain together and that the
 * blocks behave correctly once placed in a running game. Each JSON file is read from the classpath
 * and parsed. One file's value names the next file, running from the blockstate to the model, the
 * texture id and the PNG. StandInGame.server() is called before the block is looked up in the
 * registry.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

class BlockResourcesTest {
    private static InputStream resource(String path) {
        InputStream in = BlockResourcesTest.class.getClassLoader().getResourceAsStream(path);
        // Passing the path as the message names the missing file in the failure.
        assertNotNull(in, path);
        return in;
    }

    private static JsonObject json(String path) {
        return JsonParser.parseReader(new InputStreamReader(resource(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Places the block as the player and breaks it with the held tool. It then looks for a dropped
     * item of the block's own item whose x, truncated to int, equals the block's x.
     */
    private static boolean dropsItself(Block block, net.minecraft.world.item.Item tool) {
        ServerPlayer player = StandInGame.player(tool, false);
        BlockPos pos = StandInGame.placeAndUse(player, block);
        player.gameMode.destroyBlock(pos);
        return player.serverLevel().getEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item
                && (int) item.getX() == pos.getX() && item.getItem().is(block.asItem()));
    }

    @Test
    void eachBlockHasItsModelsTextureNameLootTableRecipeAndPickaxeTag() throws IOException {
        StandInGame.server();
        for (String name : List.of("repair_table", "modification_station")) {
            String id = "toolleveling:" + name;
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
            // The blockstate file must have a variant under the empty key.
            String model = json("assets/toolleveling/blockstates/" + name + ".json").getAsJsonObject("variants")
                    .getAsJsonObject("").get("model").getAsString();
            assertEquals("toolleveling:block/" + name, model);
            String texture = json("assets/toolleveling/models/block/" + name + ".json").getAsJsonObject("textures").get("all").getAsString();
            // The texture id's path plus .png names the file under textures, and the image must be
            // 16 by 16 pixels.
            try (InputStream png = resource("assets/toolleveling/textures/" + ResourceLocation.parse(texture).getPath() + ".png")) {
                BufferedImage image = ImageIO.read(png);
                assertEquals(16, image.getWidth());
                assertEquals(16, image.getHeight());
            }
            assertEquals(model, json("assets/toolleveling/models/item/" + name + ".json").get("parent").getAsString());
            assertEquals(id, json("data/toolleveling/loot_table/blocks/" + name + ".json").getAsJsonArray("pools").get(0)
                    .getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString());
            JsonObject recipe = json("data/toolleveling/recipe/" + name + ".json");
            assertEquals(id, recipe.getAsJsonObject("result").get("id").getAsString());
            // This only checks that the smithing table appears somewhere in the recipe's key.
            assertTrue(recipe.getAsJsonObject("key").toString().contains("minecraft:smithing_table"));
            assertTrue(block.defaultBlockState().is(BlockTags.MINEABLE_WITH_PICKAXE));
            assertTrue(block.getName().getString().matches("Repair Table|Modification Station"));

            // A wooden pickaxe must yield the block and a diamond shovel must not, so the drop
            // depends on the tool used.
            assertTrue(dropsItself(block, Items.WOODEN_PICKAXE), name);
            assertTrue(!dropsItself(block, Items.DIAMOND_SHOVEL), name);
        }
    }
}
