package com.alvilin.utility.spring;

import java.io.Serializable;
import java.lang.reflect.AnnotatedElement;

import org.springframework.transaction.annotation.TransactionAnnotationParser;
import org.springframework.transaction.interceptor.DefaultTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttribute;

/**
 * Reads TransactionType for Spring's annotation transaction attribute source, so that the
 * registry's transaction interceptor (registry-context.xml) runs each annotated core method in the
 * transaction it names.
 */
public class TransactionTypeAnnotationParser implements TransactionAnnotationParser, Serializable
{
    public TransactionAttribute parseTransactionAnnotation(AnnotatedElement element)
    {
        TransactionType type = element.getAnnotation(TransactionType.class);
        if (type == null)
        {
            return null;
        }
        DefaultTransactionAttribute attribute = new DefaultTransactionAttribute(type.propagation().value());
        attribute.setIsolationLevel(type.isolation().value());
        return attribute;
    }
}
