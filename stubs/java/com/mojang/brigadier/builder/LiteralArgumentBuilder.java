// Stand-in for Mojang's brigadier LiteralArgumentBuilder: a node matched by its exact name.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    /**
     * Real brigadier builders parse nothing; in this stub the builder itself matches the exact
     * token.
     */
    @Override
    public boolean parse(String token, Map<String, Object> parsed) {
        return literal.equals(token);
    }
}
